/*
 * Modal dialog with a translated prompt, a one-line text field and an OK button wired to accept().
 * There is no cancel button, but closing the window or pressing Escape rejects through standard
 * QDialog behaviour. Callers run exec(), compare the result with Accepted, and then read
 * message().
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.Icons;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QVBoxLayout;

public class TwitterMessageWidget extends QDialog {
    private 	QLineEdit 	edtMessage;

    public TwitterMessageWidget() {
    	String strTwitterMessage = com.lanvevex.commons.T.tr("twittermessage");
    	String str_ok = com.lanvevex.commons.T.tr("ok");

        QPushButton butOK = new QPushButton();
        butOK.setIcon(new QIcon("classpath:iconshock/48/ok_48.png"));
        butOK.setText(str_ok);
        butOK.setMaximumWidth(120);
        butOK.clicked.connect(this, "accept()");
        
        QHBoxLayout layoutButtons = new QHBoxLayout();
        layoutButtons.addStretch();
        layoutButtons.addWidget(butOK);

        QLabel lblPin = new QLabel(strTwitterMessage);
        edtMessage = new QLineEdit();
   
        QVBoxLayout layout = new QVBoxLayout();
        layout.addWidget(lblPin);
        layout.addWidget(edtMessage);
        layout.addLayout(layoutButtons);
 
        this.setLayout(layout);

        setWindowTitle("Twitter");
        setWindowIcon(new QIcon (Icons.WINDOW_ICON("")));
    }

    /**
     * Returns the field text as typed, including an empty string; it is meaningful after exec()
     * has returned.
     */
    public String message(){
    	return edtMessage.text();
    }
    
}
