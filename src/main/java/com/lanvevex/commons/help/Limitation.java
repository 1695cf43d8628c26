/*
 * Shows an upgrade prompt made of the product logo, a text browser, and Cancel and Buy buttons.
 * The constructor leaves the browser empty, so a caller fills it through setBrowserText before
 * showing the dialog. Buy opens the product's buy page in the language stored in the shared
 * configuration. Cancel closes the dialog. Both buttons reach their handlers through slot names
 * given as strings.
 */
package com.lanvevex.commons.help;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.T;
import com.lanvevex.commons.products.ProductInfo;
import com.lanvevex.commons.util.Util;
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

public class Limitation extends QDialog {

	public static final String END_OF_LINE = "\n"; //$NON-NLS-1$

	private QLabel label;

	private QTextBrowser textBrowser;

	private QPushButton butCancel;

	private ProductInfo info;

	private QPushButton butBuy;

	/**
	 * Replaces the whole browser content. It works any time after construction, because the
	 * browser is created there.
	 */
	public void setBrowserText(String strBrowserText) {
		this.textBrowser.setText(strBrowserText);
	}

	public Limitation(ProductInfo info) {

		String TITLE = T.tr("go_premium"); //$NON-NLS-1$
		String str_buynow = T.tr("buy_now"); //$NON-NLS-1$
		String str_cancel = T.tr("cancel"); //$NON-NLS-1$

		this.info = info;
		label = new QLabel();
		label.setPixmap(new QPixmap("classpath:logo.png")); //$NON-NLS-1$

		setWindowTitle(info.name() + " - " + TITLE); //$NON-NLS-1$
		setWindowIcon(new QIcon(
			Icons.WINDOW_ICON(""))); //$NON-NLS-1$

		textBrowser = new QTextBrowser();
		// Links in the text open in the system browser instead of replacing the text shown.
		textBrowser.setOpenExternalLinks(true);

		butBuy = new QPushButton();
		butBuy.setText(str_buynow);
		butBuy.setIcon(new QIcon(
			"classpath:iconshock/48/star_48.png")); //$NON-NLS-1$
		butBuy.setMaximumWidth(120);
		// The slot is matched by this signature string, so the handler must keep exactly this name
		// and an empty parameter list.
		butBuy.clicked.connect(this, "on_actionBuy_triggered()"); //$NON-NLS-1$

		butCancel = new QPushButton();
		butCancel.setText(str_cancel);
		butCancel.setIcon(new QIcon(
			"classpath:iconshock/48/cancel_48.png")); //$NON-NLS-1$
		butCancel.setMaximumWidth(120);
		butCancel.clicked.connect(this, "on_actionCancel_triggered()"); //$NON-NLS-1$

		QWidget ok = new QWidget();
		QHBoxLayout okLayout = new QHBoxLayout();
		okLayout.addStretch();
		okLayout.addWidget(butCancel);
		okLayout.addWidget(butBuy);
		ok.setLayout(okLayout);

		QVBoxLayout mainLayout = new QVBoxLayout();
		mainLayout.addWidget(label);
		mainLayout.addSpacing(12);
		mainLayout.addWidget(textBrowser);
		mainLayout.addWidget(ok);
		setLayout(mainLayout);
	}

	public void on_actionBuy_triggered() {
		// The language is read at click time, so the buy page follows the configured language even
		// if it changed after the dialog was built.
		Util.openLink(info.getBuyURL(CommonConfig.instance().language()));
	}

	public void on_actionCancel_triggered() {
		this.close();
	}

	public static void main(String[] args) {
		QApplication.initialize(args);
		Limitation registration = new Limitation(null);
		registration.show();
		QApplication.exec();
	}

}
