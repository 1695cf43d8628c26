package com.lanvevex.commons.help;

import com.lanvevex.commons.Icons;
import com.lanvevex.commons.T;
import com.lanvevex.commons.products.ProductInfo;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QPixmap;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QTextBrowser;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

public class About extends QDialog  {
	public static final String END_OF_LINE = "\n"; 
	private QLabel label;
	private QTextBrowser textBrowser;
	private QPushButton butOK;

	public About(ProductInfo info) {
	    // Translations are read once, when the dialog is built, so its text keeps the language
	    // that T was using at that moment.
	    String str_about = T.tr("about");
	    String str_current_version = T.tr("current_version");
	    String str_website = T.tr("website");
	    String str_contact = T.tr("contact");
	    String str_copyright = T.tr("copyright");
	    String str_allrightsreserved = T.tr("allrightsreserved");
	    String str_ok = T.tr("ok");
		label = new QLabel();
	    // In Qt Jambi the "classpath:" prefix loads the image as a resource from the Java
	    // classpath, not from a file path.
	    label.setPixmap(new QPixmap("classpath:logo.png"));
	    
	    this.setWindowTitle(str_about + " " + info.name());
	    this.setWindowIcon(new QIcon(Icons.WINDOW_ICON(info.tinyurl)));
	    
		textBrowser = new QTextBrowser();
		// Without this, clicking the website anchor would try to navigate inside the text browser
		// instead of opening the system browser.
		textBrowser.setOpenExternalLinks(true);
		String ffmpeg = "";
		// The licence notice is added for one exact tinyurl and for the two converter checks in
		// ProductInfo; for every other product ffmpeg stays empty and adds nothing to the HTML.
		if (("contenta-videobrowser.com".equals(info.tinyurl)) || 
				(ProductInfo.isContentaAudioConverter(info.tinyurl)) ||
				(ProductInfo.isContentaVideoConverter(info.tinyurl)))
			ffmpeg = "<br>This software uses libraries from the FFmpeg project under the LGPLv2.1";
	    String sandis_link = "";
	    if (info.isSandis)
	    	sandis_link = "<br><a href='http://www.photobook.example'>http://www.photobook.example</a>";
		textBrowser.setText("<p align=center>" + "<br><br><br><br>" + 
				info.name() + "<br><br>" + 
				str_current_version + " : " + info.version + "<br>" + 
				str_website + ": <a href='" + info.url() + "'>" + info.url() + "</a>" + sandis_link + "<br>" + 
				str_contact + ": " + info.supportEmail() + ffmpeg + "<br>" + 
				str_copyright + ": Northwind Labs.<br>" + 
				str_allrightsreserved + "</p>");
		textBrowser.setMinimumHeight(260);
		
		
		this.butOK = new QPushButton();
		this.butOK.setText(str_ok);
		this.butOK.setIcon(new QIcon("classpath:iconshock/48/ok_48.png"));
		this.butOK.setMaximumWidth(120);
		// The slot is found by its signature string at runtime, so renaming
		// on_actionCancel_triggered without changing this string breaks the button.
		this.butOK.clicked.connect(this, "on_actionCancel_triggered()");
		
		QWidget ok = new QWidget();
	   	QHBoxLayout okLayout = new QHBoxLayout();
	    // The stretches on both sides keep the button centred.
	    okLayout.addStretch();
	    okLayout.addWidget(this.butOK);
	    okLayout.addStretch();
	    ok.setLayout(okLayout);

	    QVBoxLayout mainLayout = new QVBoxLayout();
	    mainLayout.addWidget(this.label);
	    mainLayout.addSpacing(12);
	    mainLayout.addWidget(textBrowser);
	    mainLayout.addWidget(ok);
	    setLayout(mainLayout);
	  }
	
	public static void main(String[] args) {
		QApplication.initialize(args);
		
		ProductInfo info = ProductInfo.createSample();
		
		About about = new About(info);
		about.exec();
		QApplication.exec();
	}
	
	public void on_actionCancel_triggered() {
		close();
	}
}
