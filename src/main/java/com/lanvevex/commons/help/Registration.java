/*
 * Lets the user register the product online with an email and a key, or open the buy page instead.
 * The constructor builds the explanation text from the product and lays out the fields and the
 * Buy, Cancel and Register buttons. Register sends the entered values to RegistrationUtil and
 * shows the returned result in a message box. It then acts on two results: WRONG_SOFTWARE opens
 * the customer area with the email, and SUCCESS notifies the optional Registrable and closes the
 * dialog. Any other result leaves the dialog open for another try.
 */
package com.lanvevex.commons.help;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.T;
import com.lanvevex.commons.products.ContentaConverter;
import com.lanvevex.commons.products.ProductInfo;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QPixmap;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QTextBrowser;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

/**
 * QDialog witch let the user register the Software online, or lead the user to the buying page.
 */
public class Registration extends QDialog {

	/**
	 * End Of Line char.
	 */
	public static final String END_OF_LINE = "\n"; //$NON-NLS-1$

	private QLabel label;

	private QTextBrowser textBrowser;

	private QLineEdit edtEmail;

	private QLineEdit edtKey;

	private QPushButton butCancel;

	private QPushButton butRegister;

	private ProductInfo info;

	private QPushButton butBuy;

	private Registrable registrable;

	/**
	 * Chooses the translation key by exact match on the product's tinyurl and falls back to the
	 * generic key. It then puts the product name in place of each %%%PRODUCT%%% marker. For
	 * example, tinyurl contenta-audioconverter.com selects RegisterExplanationAudioConverter.
	 */
	private String createBrowserText() {
		String strRegisterExplanation;
		if ("contenta-videobrowser.com".equals(info.tinyurl)) { //$NON-NLS-1$
			strRegisterExplanation = T.tr("RegisterExplanationVideo"); //$NON-NLS-1$
		} else if ("contenta-videoconverter.com".equals(info.tinyurl)) { //$NON-NLS-1$
			strRegisterExplanation = T.tr("RegisterExplanationVideoConverter"); //$NON-NLS-1$
		} else if ("contenta-audioconverter.com".equals(info.tinyurl)) { //$NON-NLS-1$
			strRegisterExplanation = T.tr("RegisterExplanationAudioConverter"); //$NON-NLS-1$
		} else {
			strRegisterExplanation = T.tr("RegisterExplanation"); //$NON-NLS-1$
		}
		strRegisterExplanation = strRegisterExplanation.replaceAll("%%%PRODUCT%%%", info.name()); //$NON-NLS-1$
		return strRegisterExplanation;
	}

	public Registration(ProductInfo info, Registrable registrable) {

		String strBuynow = T.tr("buy_now"); //$NON-NLS-1$
		String strRegister = T.tr("register"); //$NON-NLS-1$
		String strCancel = T.tr("cancel"); //$NON-NLS-1$
		String strPersonalRegistrationKey = T.tr("PersonalRegistrationKey"); //$NON-NLS-1$
		String strYouremail = T.tr("Youremail"); //$NON-NLS-1$
		String TITLE = T.tr("registration"); //$NON-NLS-1$
		// info must be assigned before createBrowserText runs further down, since that method
		// reads its tinyurl and name. It must not be null, because its name is also used for the
		// window title.
		this.info = info;
		this.registrable = registrable;
		label = new QLabel();
		label.setPixmap(new QPixmap("classpath:logo.png")); //$NON-NLS-1$

		setWindowTitle(info.name() + " - " + TITLE); //$NON-NLS-1$
		setWindowIcon(new QIcon(
			Icons.WINDOW_ICON(""))); //$NON-NLS-1$

		textBrowser = new QTextBrowser();
		textBrowser.setOpenExternalLinks(true);
		textBrowser.setText(createBrowserText());
		// The browser height is capped at 200, so when the window grows taller the stretch below
		// the key fields takes the extra space.
		textBrowser.setMaximumHeight(200);

		edtEmail = new QLineEdit();
		edtKey = new QLineEdit();

		QLabel lblRegKey = new QLabel(strPersonalRegistrationKey);
		QLabel lblEmail = new QLabel(strYouremail);
		QWidget enterkey = new QWidget();
		QGridLayout enterLayout = new QGridLayout();
		enterLayout.addWidget(lblEmail, 0, 0);
		enterLayout.addWidget(edtEmail, 0, 1);
		enterLayout.addWidget(lblRegKey, 1, 0);
		enterLayout.addWidget(edtKey, 1, 1);
		enterkey.setLayout(enterLayout);

		butBuy = new QPushButton();
		butBuy.setText(strBuynow);
		butBuy.setIcon(new QIcon(
			"classpath:iconshock/48/star_48.png")); //$NON-NLS-1$
		butBuy.setMaximumWidth(120);
		butBuy.clicked.connect(this, "on_actionBuy_triggered()"); //$NON-NLS-1$

		butRegister = new QPushButton();
		butRegister.setText(strRegister);
		butRegister.setIcon(new QIcon(
			"classpath:iconshock/48/unlock_48.png")); //$NON-NLS-1$
		butRegister.setMaximumWidth(120);
		butRegister.clicked.connect(this, "on_actionRegister_triggered()"); //$NON-NLS-1$

		butCancel = new QPushButton();
		butCancel.setText(strCancel);
		butCancel.setIcon(new QIcon(
			"classpath:iconshock/48/cancel_48.png")); //$NON-NLS-1$
		butCancel.setMaximumWidth(120);
		butCancel.clicked.connect(this, "on_actionCancel_triggered()"); //$NON-NLS-1$

		QWidget ok = new QWidget();
		QHBoxLayout okLayout = new QHBoxLayout();
		// Buy sits alone on the left, and the stretch pushes Cancel and Register to the right
		// edge.
		okLayout.addWidget(butBuy);
		okLayout.addStretch();
		okLayout.addWidget(butCancel);
		okLayout.addWidget(butRegister);
		ok.setLayout(okLayout);

		QVBoxLayout mainLayout = new QVBoxLayout();
		mainLayout.addWidget(label);
		mainLayout.addSpacing(12);
		mainLayout.addWidget(textBrowser);
		mainLayout.addWidget(enterkey);
		mainLayout.addStretch(1);
		mainLayout.addWidget(ok);
		setLayout(mainLayout);
	}

	public void on_actionBuy_triggered() {
		Util.openLink(info.getBuyURL(CommonConfig.instance().language()));
	}

	public void on_actionRegister_triggered() {
		String TITLE = T.tr("registration"); //$NON-NLS-1$
		// The raw field texts are sent, empty ones included, and RegistrationUtil decides what
		// counts as valid.
		RegistrationUtil.RegistrationError mess = RegistrationUtil.registerOnline(info, edtEmail.text(), edtKey.text());
		String errorMessage = mess.toString();
		// The result text is shown for every outcome, including success, before any follow-up
		// action.
		QMessageBox.about(this, TITLE, errorMessage);
		if (RegistrationUtil.RegistrationError.WRONG_SOFTWARE.equals(mess)) {
			// Go to the online customer Area
			String email = edtEmail.text();
			try {
				email = URLEncoder.encode(email, "UTF-8"); //$NON-NLS-1$
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported; keep the raw text otherwise
			}
			Util.openLink(info.getCustomerAreaURL(CommonConfig.instance().language()) + "&email=" + email); //$NON-NLS-1$
		}
		if (RegistrationUtil.RegistrationError.SUCCESS.equals(mess)) {
			// registrable is optional; when it is null, as in main, a success only closes the
			// dialog.
			if (registrable != null) {
				registrable.registrationIsOK();
			}
			// The dialog closes only on success, so after any other result the entered email and
			// key stay in place for correction.
			this.close();
		}
	}

	public void on_actionCancel_triggered() {
		this.close();
	}

	public static void main(String[] args) {
		QApplication.initialize(args);
		Registration registration = new Registration(ContentaConverter.get(), null);
		registration.show();
		QApplication.exec();
	}

}
