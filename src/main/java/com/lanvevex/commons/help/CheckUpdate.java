/*
 * Compares the installed version with one fetched online and tells the user whether a newer
 * release exists. getUpdateStatus turns both version strings into numbers and returns their
 * difference, getMessageFromUpdateStatus picks a message from its sign, and createBrowserString
 * merges that message into the dialog's HTML. A manual check runs from the "check now" button.
 * isUpdateAvailable runs an automatic check on a worker thread, returns to the GUI thread through
 * invokeLater, and opens the dialog only when a newer version is found. The dialog also sends an
 * optional email address when closed, and it saves the auto-check checkbox to CommonConfig.
 */
package com.lanvevex.commons.help;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.T;
import com.lanvevex.commons.api.NetworkAPI;
import com.lanvevex.commons.products.ProductInfo;
import com.lanvevex.commons.util.ErrorUtil;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QCheckBox;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QPixmap;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QTextBrowser;
import com.trolltech.qt.gui.QTextEdit;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

public class CheckUpdate extends QDialog  {
	final static Logger logger = Logger.getLogger(CheckUpdate.class);
	public static final String END_OF_LINE = "\n"; 
	private QLabel label;
	private QTextBrowser textBrowser;
	private QPushButton butClose;
	private QPushButton butCheckUpdate;
	private QCheckBox chkCheckAutomaticallyOnStart;
	/**
	 * Kept for the handlers, which need the version URL, the language links and the registry
	 * directory after construction.
	 */
	private ProductInfo info;
	private QLineEdit edtEmail;

	public CheckUpdate(QWidget parent, ProductInfo info) {
	    String str_check_for_update = T.tr("help_check_update");
	    String str_check_now = T.tr("check_now");
	    String str_close = T.tr("close");
	    String str_check_automatically_update = T.tr("check_automatically_update");
		this.info = info;
		
		this.edtEmail = new QLineEdit();
		this.label = new QLabel();
	    this.label.setPixmap(new QPixmap("classpath:logo.png"));
	    
	    this.setWindowTitle(info.name() + " - " + str_check_for_update);
	    this.setWindowIcon(new QIcon(Icons.WINDOW_ICON(info.tinyurl)));
	    
		this.textBrowser = new QTextBrowser();
		// Both nulls leave only the current name and version; the online version and the
		// comparison message are added once a check has run.
		this.textBrowser.setText(createBrowserString(info, null, null));
		this.textBrowser.setOpenExternalLinks(true);
		
		this.butCheckUpdate = new QPushButton();
		this.butCheckUpdate.setText(str_check_now);
		this.butCheckUpdate.clicked.connect(this, "on_actionCheck_triggered()");
		this.butClose = new QPushButton();
		this.butClose.setIcon(new QIcon("classpath:close.bmp"));
		this.butClose.setText(str_close);
		this.butClose.setMaximumWidth(120);
		this.butClose.clicked.connect(this, "on_actionCancel_triggered()");
		
		this.chkCheckAutomaticallyOnStart = new QCheckBox(str_check_automatically_update);
		// The saved state is applied before toggled is connected, so setting the initial value
		// does not trigger a save.
		this.chkCheckAutomaticallyOnStart.setChecked(CommonConfig.instance().checkAutoForUpdate());
		this.chkCheckAutomaticallyOnStart.toggled.connect(this, "on_checkautoupdate_changed()");
		
		QHBoxLayout okLayout = new QHBoxLayout();
		okLayout.addWidget(this.chkCheckAutomaticallyOnStart);
		okLayout.addWidget(this.butCheckUpdate);
	    okLayout.addStretch();
		QHBoxLayout okLayout2 = new QHBoxLayout();
	    okLayout2.addStretch();
	    okLayout2.addWidget(this.butClose);

	    QHBoxLayout emailLayout = new QHBoxLayout();
	    emailLayout.addWidget(new QLabel(T.tr("Email") + ": "));
	    emailLayout.addWidget(this.edtEmail);
	    QTextEdit lblEmailNotCommunicated = new QTextEdit(T.tr("Let_us_know_your_email") + 
	    		T.tr("email_will_not_be_communicated"));
	    lblEmailNotCommunicated.setReadOnly(true);
	    lblEmailNotCommunicated.setMaximumHeight(60);
	    QVBoxLayout giveEmailLayout = new QVBoxLayout();
	    giveEmailLayout.addLayout(emailLayout);
	    giveEmailLayout.addWidget(lblEmailNotCommunicated);
	    
	    QVBoxLayout mainLayout = new QVBoxLayout();
	    mainLayout.addWidget(this.label);
	    mainLayout.addSpacing(12);
	    mainLayout.addWidget(textBrowser);
	    mainLayout.addLayout(okLayout);
	    mainLayout.addSpacing(12);
	    mainLayout.addLayout(giveEmailLayout);
	    mainLayout.addLayout(okLayout2);
	    setLayout(mainLayout);
	    
	    if (parent != null) {
		    // Centres the dialog on the parent from their current geometry, e.g. parent x=100,
		    // width 800, dialog width 400 gives x = 100 + 400 - 200 = 300.
		    int x = parent.x() + parent.width() / 2 - this.width() / 2;
		    int y = parent.y() + parent.height() / 2 - this.height() / 2;
		    this.move(x, y);
	    }
	  }
	
	public void sendEmail() {
		// An address counts as usable when it is non-empty and contains '@'.
		// on_actionCancel_triggered applies the same test first, so on the close path this warning
		// never appears.
		if (this.edtEmail.text() == null || this.edtEmail.text().length() == 0 || this.edtEmail.text().indexOf("@") == -1) {
			QMessageBox.about(this, T.tr("help_check_update"), T.tr("MISSING_EMAIL"));
			return;
		}
		String email;
		try {
			// Encoding keeps characters such as '&' or '+' from breaking the query string; UTF-8
			// is always supported, so the fallback to raw text is not reached in practice.
			email = URLEncoder.encode(this.edtEmail.text(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			email = this.edtEmail.text();
		}
		// The address is appended as an extra "&action=getnews&email=" parameter to the URL from
		// getAboutUs, and an empty reply counts as a network problem.
		String s = NetworkAPI.get(info.getAboutUs(CommonConfig.instance().language()) + "&action=getnews&email=" + 
		email);
		if (s.length() == 0)
			QMessageBox.about(this, T.tr("help_check_update"), T.tr("NETWORK_PROBLEM"));
		else
			QMessageBox.about(this, T.tr("help_check_update"), T.tr("MSG_THANKYOU"));
	}
	
	public void on_actionCheck_triggered() {
		String str_check_for_update = T.tr("check_for_update");
		String str_error_connecting_server = T.tr("error_connecting_server");
		
		String title = info.name() + " - " + str_check_for_update;
		// Every failure path (null or empty reply, bad URL, I/O error, number format) shows the
		// same connection warning and leaves the browser text unchanged.
		try {
			String res = Util.fetchOnline(info.getCurrentVersionUrl());
			if (res == null || res.length() == 0) {
				ErrorUtil.warning(logger, title, str_error_connecting_server);
				return;
			}
			
			textBrowser.setText(createUpdateMessage(info, res));
		} catch (MalformedURLException e) {
			ErrorUtil.warning(logger, title, str_error_connecting_server);
		} catch (IOException e) {
			ErrorUtil.warning(logger, title, str_error_connecting_server);
		} catch (NumberFormatException e) {
			ErrorUtil.warning(logger, title, str_error_connecting_server);
		}
	}
	
	protected String createUpdateMessage(ProductInfo info, String versionOnline) {
		double updateStatus = getUpdateStatus(info.version, versionOnline);
		String messageFromUpdateStatus = getMessageFromUpdateStatus(info.getDownloadURL(CommonConfig.instance().language()), updateStatus);
		
		return createBrowserString(info, versionOnline, messageFromUpdateStatus);
	}
	
	/**
	 * @param versionOnline : if is null then version will not be displayed
	 * @param messageFromUpdateStatus : if null then no comparison will be made
	 */
	protected static String createBrowserString(ProductInfo info, String versionOnline, String messageFromUpdateStatus) {
	    String str_check_if_new_version = T.tr("check_if_new_version");
	    String str_version_online = T.tr("version_online");
		
		// The translated template holds %%%NAME%%% and %%%VERSION%%% placeholders, which are
		// filled with the product's name and installed version.
		str_check_if_new_version = str_check_if_new_version.replaceAll("%%%NAME%%%", info.name());
		str_check_if_new_version = str_check_if_new_version.replaceAll("%%%VERSION%%%", info.version);
		// A null argument leaves out its line; each line present is appended after a <br>.
		if (versionOnline != null)
			str_check_if_new_version = str_check_if_new_version + "<br>" + 
				str_version_online + versionOnline;
		if (messageFromUpdateStatus != null)
			str_check_if_new_version = str_check_if_new_version + "<br>" + 
			messageFromUpdateStatus;
		
		return str_check_if_new_version;
	}
	
	// returns <0 if new version available
	// =0 if no
	// >0 if internal
	protected static double getUpdateStatus(String version, String res) {
		// Dots are removed and one- or two-digit results are padded to three digits before both
		// strings are parsed and subtracted. Example: "2.0.1" gives 201 and "3.0" gives "30",
		// padded to 300, so the result is -99, meaning newer online. "2" becomes 200. An empty or
		// non-numeric string such as "" or "toto" fails to parse and returns 0, the same as "up to
		// date".
		if (version == null || res == null) 
			return 0.0;

		String repCurrent = version.replace(".", "");
		if (repCurrent.length() == 2) //2.0 case
			repCurrent = repCurrent + "0";
		else if (repCurrent.length() == 1) //2 case
			repCurrent = repCurrent + "00";

		String repRes = res.replace(".", "");
		if (repRes.length() == 2) //2.0 case
			repRes = repRes + "0";
		else if (repRes.length() == 1) //2 case
			repRes = repRes + "00";
		
		double current = 0.0;
		double dres = 0.0;
		try {
			current = Double.valueOf(repCurrent);
			dres = Double.valueOf(repRes);
		} catch (NumberFormatException e) {
			return 0.0;
		}
		
		return current - dres;
	}
	
	/**
	 * @param updateStatus : 0 : no new version available. > 0 internal version. < 0 newer version on download page
	 */
	protected static String getMessageFromUpdateStatus(String downloadurl, double updateStatus) {
	    String str_you_are_currently_running_latest = T.tr("you_are_currently_running_latest");
	    String str_you_are_currently_running_experimental = T.tr("you_are_currently_running_experimental");
	    String str_new_version_available = T.tr("new_version_available");
		String message;
		
		// Exact comparison with 0.0 holds because both operands are whole numbers parsed from
		// digit strings.
		if (updateStatus == 0.0) {
			message = str_you_are_currently_running_latest;
		}
		else if (updateStatus < 0.0) {
			message = str_new_version_available;
			// Every literal "URL" in the translated text is replaced, and String.valueOf turns a
			// null link into the text "null".
			message = message.replaceAll("URL", String.valueOf(downloadurl));
		}
		else {
			message = str_you_are_currently_running_experimental;
		}
		return message;
	}
	
	public void on_actionCancel_triggered() {
		// Closing sends the address only when it passes the same check that sendEmail uses, so an
		// empty field closes silently.
		if (this.edtEmail.text() != null && this.edtEmail.text().length() != 0 && this.edtEmail.text().indexOf("@") != -1) {
			sendEmail();
		}
		close();
	}
	
	public static void isUpdateAvailable(final QWidget w, final ProductInfo info) {
		// Nothing is fetched when automatic checking is turned off in the configuration.
		if (!CommonConfig.instance().checkAutoForUpdate())
			return;
		
		QApplication.invokeLater(new Runnable() {
			public void run() {
				showUpdateAvailable(w, info);
			}
		});
	}
	
	protected static void showUpdateAvailable(final QWidget w, final ProductInfo info) {
		// The fetch runs on its own thread; the result is passed back through invokeLater because
		// Qt widgets must be created on the GUI thread.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					logger.debug("Check for update online");
					final String versionOnline = Util.fetchOnline(info.getCurrentVersionUrl());
					logger.debug("Check for update success versiononline = " + versionOnline);
					
					QApplication.invokeLater(new Runnable() {
						public void run() {
							logger.debug("Check for update success back to ui ");
							// A null reply gives status 0, so no dialog appears.
							double updateStatus = getUpdateStatus(info.version, versionOnline);
							// we only display dialog if a new version is indeed available
							if (updateStatus < 0)
								showCheckUpdateDialog(w, info, versionOnline, updateStatus);
						}
					});

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}
	
	protected static void showCheckUpdateDialog(QWidget w, ProductInfo info, String versionOnline, double updateStatus) {
		CheckUpdate dialog = new CheckUpdate(w, info);
		dialog.setModal(true);
		// show() does not block, so the text set below replaces the constructor's initial text
		// with the online version and the message.
		dialog.show();
		
		String messageFromUpdateStatus = getMessageFromUpdateStatus(info.getDownloadURL(CommonConfig.instance().language()), 
				updateStatus);
		
		dialog.textBrowser.setText(createBrowserString(info, versionOnline, messageFromUpdateStatus));
	}
	
	public void on_checkautoupdate_changed() {
		// Each toggle is saved to the registry directory straight away.
		CommonConfig.instance().setCheckAutoUpdate(this.chkCheckAutomaticallyOnStart.isChecked());
		CommonConfig.instance().saveProperties(info.registryDir);
	}
	
	public static void main(String[] args) {
		QApplication.initialize(args);
		
		ProductInfo info = ProductInfo.createSample();
		
		CheckUpdate dialog = new CheckUpdate(null, info);
		dialog.show();
		QApplication.exec();
	}
}
