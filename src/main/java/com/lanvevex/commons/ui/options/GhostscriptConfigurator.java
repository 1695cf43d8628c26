/*
 * A modal dialog that finds the Ghostscript executable and records its path under the GS_PROG name
 * through ExternalAPI. ExternalAPI.isGhostScriptInstalled decides the state shown.
 * updateGhostscriptConfig either shows the success text and hides the chooser, or shows a download
 * hint with an example path. A directory change or the OK button runs directoryChanged, which
 * probes the chosen directory for the platform's executable name. OK accepts only once
 * installation is reported, otherwise it shows a message and keeps the dialog open. setGhostScript
 * is static, so the same probe can be run without the dialog.
 */
package com.lanvevex.commons.ui.options;

import com.lanvevex.commons.Icons;
import com.lanvevex.commons.T;
import com.lanvevex.commons.api.ExternalAPI;
import com.lanvevex.commons.ui.DirectoryChooser;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.io.File;

/**
 * Dialog used to set the location of the Ghostscript program.
 */
public class GhostscriptConfigurator extends QDialog {

	/**
	 * Download pages for each platform. They are opened by gotoGsWebsite and substituted into the
	 * failure text.
	 */
	public static final String GS_URL_WIN = "http://downloads.example/downloads/gs871w32.exe";
	public static final String GS_URL_MAC = "http://downloads.example/downloads/Ghostscript-8.63.pkg.zip";

	private QPushButton okButton;
	private QPushButton cancelButton;

	private QLabel lblSuccessMessage;
	private DirectoryChooser directoryChooser;
	private QLabel lblExplanation;

	/**
	 * Constructs a dialog used to set the Ghostscript program location.
	 * 
	 * @param parent the parent widget
	 */
	public GhostscriptConfigurator(QWidget parent) {
		super(parent);

		final String str_CANCEL = T.tr("cancel");
		final String str_OK = T.tr("ok");
		final String str_Configure_Ghostscript = T.tr("configure_ghostscript");

		directoryChooser = new DirectoryChooser(Util.isMac());
		lblExplanation = new QLabel();

		okButton = new QPushButton(str_OK);
		okButton.setIcon(new QIcon("classpath:iconshock/48/ok_48.png"));
		cancelButton = new QPushButton(str_CANCEL);
		cancelButton.setIcon(new QIcon("classpath:iconshock/48/cancel_48.png"));

		QHBoxLayout buttonsLayout = new QHBoxLayout();
		buttonsLayout.addStretch(1);
		buttonsLayout.addWidget(okButton);
		buttonsLayout.addWidget(cancelButton);

		lblSuccessMessage = new QLabel();
		QHBoxLayout layoutSuccess = new QHBoxLayout();
		layoutSuccess.addWidget(lblSuccessMessage);

		QVBoxLayout layout = new QVBoxLayout();
		layout.addLayout(layoutSuccess);
		layout.addWidget(directoryChooser);
		layout.addWidget(lblExplanation);

		QVBoxLayout mainlayout = new QVBoxLayout();
		mainlayout.addLayout(layout);
		mainlayout.addStretch();
		mainlayout.addLayout(buttonsLayout);
		setLayout(mainlayout);

		setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));
		setWindowTitle(str_Configure_Ghostscript);
		setModal(true);

		// The slot ignores which link in the failure text was clicked and always opens the current
		// platform's download page.
		lblSuccessMessage.linkActivated.connect(this, "gotoGsWebsite()");
		directoryChooser.changed.connect(this, "directoryChanged()");

		okButton.clicked.connect(this, "ok()");
		cancelButton.clicked.connect(this, "cancel()");

		updateGhostscriptConfig();
	}

	public void directoryChanged() {
		// When Ghostscript is already reported as installed, no probe runs, so picking a new
		// directory never replaces an existing GS_PROG.
		if (ExternalAPI.isGhostScriptInstalled()) {
			return;
		}

		String directory = directoryChooser.directory();
		// A null or empty directory skips the probe. A miss leaves the failure view as it is.
		if (directory != null && directory.length() > 0) {
			boolean found = setGhostScript(directory);
			if (found) {
				updateGhostscriptConfig();
			}
		}
	}

	public void ok() {

		final String str_Ghostscript_not_found = T.tr("Ghostscript_not_found");
		final String str_Ghostscript_not_found_message = T.tr("Ghostscript_was_not_found");

		// Probes the chooser's current directory before checking, even if no change signal has
		// arrived for it.
		directoryChanged();
		if (ExternalAPI.isGhostScriptInstalled()) {
			accept();
		} else {
			QMessageBox.information(this, str_Ghostscript_not_found, str_Ghostscript_not_found_message + "\r\n",
					QMessageBox.StandardButton.Ok);
		}
	}

	public void cancel() {
		reject();
	}

	private static void setGS_PROG(String filename) {
		ExternalAPI.setEnvVar("GS_PROG", filename);
	}

	/**
	 * Looks for the Ghostscript program in the given directory and registers it when found.
	 * 
	 * @return true if the program was found
	 */
	public static boolean setGhostScript(String directory) {
		if (Util.isMac()) {
			return setGhostScriptMac(directory);
		} else {
			return setGhostScriptWin(directory);
		}
	}

	private static boolean setGhostScriptWin(String directory) {

		boolean isFound = false;
		// The 32-bit name is tried first, so when both executables exist gswin32.exe is the one
		// recorded. For example, "C:/gs/bin" is probed as "C:/gs/bin/gswin32.exe" and then
		// "C:/gs/bin/gswin64.exe".
		String gs32 = directory + "/gswin32.exe";
		String gs64 = directory + "/gswin64.exe";

		File f = new File(gs32);
		if (f.exists()) {
			GhostscriptConfigurator.setGS_PROG(gs32);
			isFound = true;
		} else {
			File f64 = new File(gs64);
			if (f64.exists()) {
				GhostscriptConfigurator.setGS_PROG(gs64);
				isFound = true;
			}
		}
		return isFound;
	}

	private static boolean setGhostScriptMac(String directory) {

		boolean isFound = false;
		String gs;
		// Adds a slash only when one is missing, so "/usr/local/bin/" and "/usr/local/bin" both
		// give "/usr/local/bin/gs".
		if (directory.endsWith("/")) {
			gs = directory + "gs";
		} else {
			gs = directory + "/gs";
		}

		File f = new File(gs);
		if (f.exists()) {
			GhostscriptConfigurator.setGS_PROG(gs);
			isFound = true;
		}
		return isFound;
	}

	private void updateGhostscriptConfig() {

		if (ExternalAPI.isGhostScriptInstalled()) {
			showSuccess();
		} else {
			showFailure();
		}
	}

	public void gotoGsWebsite() {
		if (Util.isMac()) {
			Util.openLink(GS_URL_MAC);
		} else {
			Util.openLink(GS_URL_WIN);
		}
	}

	private void showFailure() {

		String strReadingWritingPS = T.tr("ReadingWritingPS");
		final String str_Example = T.tr("Example");

		if (Util.isWindows()) {
			// replaceAll treats its first argument as a regular expression. "%%%URL%%%" holds no
			// metacharacters, so it matches literally.
			strReadingWritingPS = strReadingWritingPS.replaceAll("%%%URL%%%", GS_URL_WIN);
		} else {
			strReadingWritingPS = strReadingWritingPS.replaceAll("%%%URL%%%", GS_URL_MAC);
		}

		lblSuccessMessage.setText(strReadingWritingPS);

		// Visibility is set explicitly here and in showSuccess, because either view can replace
		// the other on the same dialog.
		directoryChooser.setVisible(true);

		if (Util.isWindows()) {
			// "X.XX" is shown to the user as written, as a placeholder for the installed version
			// folder.
			lblExplanation.setText(str_Example + " C:\\Program Files\\gs\\gsX.XX\\bin");
		} else {
			lblExplanation.setText(str_Example + " /usr/local/bin/");
		}
		lblExplanation.setVisible(true);

	}

	private void showSuccess() {
		final String str_You_have_successfully_ghostscript = T.tr("You_have_successfully_ghostscript");

		lblSuccessMessage.setText(str_You_have_successfully_ghostscript);
		// Hides the chooser and example once Ghostscript is found, leaving only the success
		// message.
		directoryChooser.setVisible(false);
		lblExplanation.setVisible(false);
	}
}
