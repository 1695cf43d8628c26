/*
 * Dialog for the OAuth PIN step used by TwitterAPI.authenticate. It shows the authorization URL as
 * a link, a PIN field, an OK button wired to accept() and a Cancel button wired to reject().
 * authenticate checks exec() against Accepted, throws on any other result, and otherwise reads
 * pin(). main shows the dialog on its own as a manual test.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.Icons;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QVBoxLayout;

public class TwitterPINWidget extends QDialog {
    private 	QLineEdit edtPin;

    public TwitterPINWidget(String authorizationURL) {
    	String strOpenURLGrantAccess = com.lanvevex.commons.T.tr("OpenURLGrantAccess");
    	String strEnterPin = com.lanvevex.commons.T.tr("EnterPin");
    	String str_ok = com.lanvevex.commons.T.tr("ok");
        String str_cancel = com.lanvevex.commons.T.tr("cancel");

        QPushButton butOK = new QPushButton();
        butOK.setIcon(new QIcon("classpath:iconshock/48/ok_48.png"));
        butOK.setText(str_ok);
        butOK.setMaximumWidth(120);
        butOK.clicked.connect(this, "accept()");
        QPushButton butCancel = new QPushButton();
        butCancel.setIcon(new QIcon("classpath:iconshock/48/cancel_48.png"));
        butCancel.setText(str_cancel);
        butCancel.setMaximumWidth(120);
        butCancel.clicked.connect(this, "reject()");
        
        QHBoxLayout layoutButtons = new QHBoxLayout();
        layoutButtons.addStretch();
        layoutButtons.addWidget(butOK);
        layoutButtons.addWidget(butCancel);
        
        // The translated text is shown as the link label, with the authorization URL as its
        // target.
        QLabel lblUrl = new QLabel("<html><a href='"+authorizationURL+"'>"+strOpenURLGrantAccess+"</a></html>");
        // Lets a click on the link open it in the system's default browser instead of only
        // emitting a signal.
        lblUrl.setOpenExternalLinks(true);
     
        QLabel lblPin = new QLabel(strEnterPin);
        edtPin = new QLineEdit();
        QHBoxLayout layoutPin = new QHBoxLayout();
        layoutPin.addWidget(lblPin);
        layoutPin.addWidget(edtPin);
        
        QVBoxLayout layout = new QVBoxLayout();
        layout.addWidget(lblUrl);
        layout.addLayout(layoutPin);
        layout.addLayout(layoutButtons);
    
        this.setLayout(layout);

        setWindowTitle("Twitter");
        setWindowIcon(new QIcon (Icons.WINDOW_ICON("")));
    }

    /**
     * May return an empty string; authenticate treats that as a request to exchange the token
     * without a PIN.
     */
    public String pin(){
    	return edtPin.text();
    }
    
    
    public static void main(String[] args) {
        // QApplication has to be initialized before any widget is created.
        QApplication.initialize(args);
        TwitterPINWidget w = new TwitterPINWidget("http://www.yahoo.com");	
        if (w.exec() == QDialog.DialogCode.Accepted.value()){
        	System.out.println(w.pin());
        }
        // Starts the main event loop after the modal dialog has closed.
        QApplication.exec();
    }
}
