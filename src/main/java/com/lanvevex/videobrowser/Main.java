/*
 * Starts the video browser desktop application. `main` refuses to run a second instance, sets an
 * initial temp folder and hands off to `run`. `run` does the following in order: initializes Qt,
 * checks the OS, resolves the install directory, clears leftover temp entries, loads or creates
 * settings, shows `MainUI`, and blocks in the Qt event loop until it ends. Qt must be initialized
 * before any other Qt call, and the temp folder must be set before `cleanCache` reads it. Static
 * helpers report errors through dialogs and switch the busy cursor.
 */
package com.lanvevex.videobrowser;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.Icons;
import com.lanvevex.commons.JustOneLock;
import com.lanvevex.commons.T;
import com.lanvevex.commons.api.ExternalAPI;
import com.lanvevex.commons.help.CheckUpdate;
import com.lanvevex.commons.help.InitializerVideoBrowser;
import com.lanvevex.commons.help.RegistrationUtil;
import com.lanvevex.commons.products.ProductInfo;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.core.QDir;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QCursor;
import com.trolltech.qt.gui.QIcon;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class Main {

	public static boolean isFree = false;

	public static String language = "en";

	public static final String versionCurrent = "1.3";
	public static ProductInfo info;

	private static final Logger logger = Logger.getLogger(Main.class);

	/**
	 * One less than the available processors, but never below one: 4 cores give 3, and 1 core
	 * gives 1 rather than 0.
	 */
	public static final int NB_PROCESSORS = Math.max(1, Runtime.getRuntime().availableProcessors() - 1);

	public final static String STR_FATAL = "Fatal error";
	public final static String STR_ERROR = "Error";
	public final static String STR_WARNING = "Warning";
	public final static String STR_INFORMATION = "Information";

	private static final String STR_OS_NOT_SUPPORTED = "Sorry but your operating system is not supported.";
	private final static String STR_REBOOT = "Rebooting your system or reinstalling contenta might solve the problem, otherwise contact your system administrator.";
	private final static String STR_INSTALL_DIR_IS_NOT_SET = "Installation is not correct. " + STR_REBOOT;
	private final static String STR_INSTALL_DIR_HAS_BEEN_REMOVED = "Installation directory has been removed or is incorrect. " + STR_REBOOT;
	private static final String STR_PPC_NOT_SUPPORTED = "Sorry but your architectecture is PPC and it is not supported.";

	/**
	 * Set in `run`: on Windows from the registry, elsewhere from the first program argument.
	 * `LANGUAGE` is only assigned on Windows, so it stays null on other systems when passed to the
	 * initializer.
	 */
	private String INSTALL_DIR;
	private String LANGUAGE;
	
	/**
	 * Works on millisecond timestamps and takes the absolute difference, so argument order does
	 * not matter. Integer division truncates: 2500 ms apart gives 2.
	 */
	public static long getElapsedSeconds(GregorianCalendar gc1, GregorianCalendar gc2) {
		Date d1 = gc1.getTime();
		Date d2 = gc2.getTime();

		long l1 = d1.getTime();
		long l2 = d2.getTime();
		final long difference = Math.abs(l2 - l1);
		return difference / 1000;
	}

	public static void main(String[] args) {
			
		info = ProductInfo.getContentaVideoBrowser(versionCurrent);
		// Colons, slashes and backslashes become underscores before the name serves as the lock
		// key, so "A:B/C" becomes "A_B_C".
		String key = info.name(); key = key.replaceAll(":", "_"); key = key.replaceAll("/", "_"); key = key.replaceAll("\\\\", "_");
		JustOneLock oneLock = new JustOneLock(key);
		// Exits with status 1 before any Qt setup if another instance holds the lock.
		if (oneLock.isAppActive()) {
			System.out.println("Already active.");
			JOptionPane.showMessageDialog(null, "One instance of " +  info.name() + " is already active. Terminating this instance.");
			System.exit(1);
		}

		info = ProductInfo.getContentaVideoBrowser(versionCurrent);
		// `cleanCache` in `run` reads this folder, and the first-run branch there may replace it.
		CommonConfig.instance().setTempFolder(System.getProperty("java.io.tmpdir") + info.registryDir);
		
		Main main = new Main();
		main.run(args);
	}

	public void run(String[] args) {
		logger.debug("QApplication.initialize");
		try {
			QApplication.initialize(args);
		} catch (Throwable e) {
			Util.deleteTempQtJambi(e.getMessage());
			System.exit(1);
		}

		if (Util.isMac()) {
			QCoreApplication.setOrganizationDomain("com.lanvevex-software");
		}

		// May terminate the process before any settings are touched.
		checkOS();
		if (Util.isWindows()) {
			logger.debug("checkRegistry");
			Map<String, String> registryValues = Util.checkRegistry(info);
			INSTALL_DIR = registryValues.get("INSTALL_DIR");
			LANGUAGE = registryValues.get("LANGUAGE");
		} else {
			// Non-Windows launches must pass the install directory as the first argument.
			INSTALL_DIR = args[0];
		}
		// Runs against the temp folder chosen in `main`, before stored properties can change it.
		cleanCache();
		CommonConfig.instance().setInstallDir(INSTALL_DIR);
		VideoBrowserConfig.getInstance().setFilenameProperties(INSTALL_DIR + "/" + info.registryDir + ".ini");
		if (!CommonConfig.instance().readProperties(info.registryDir, versionCurrent)) { // first execution (properties have just been created)
			// First run only: the cache moves to a fixed folder (the `home.dir` property overrides
			// `user.home` off Windows) and is created. Defaults are initialized and the download
			// page is opened. Saving the properties makes later launches skip this branch.
			if (Util.isWindows())
				CommonConfig.instance().setTempFolder("C:\\" + "VideoBrowserCache");
			else
				CommonConfig.instance().setTempFolder(System.getProperty("home.dir", System.getProperty("user.home")) + "/" + "VideoBrowserCache");
			File f = new File(CommonConfig.instance().tempFolder());
			f.mkdirs();
			InitializerVideoBrowser.run(info, LANGUAGE, false);
			Util.openLink(info.getDownloadSuccessURL(CommonConfig.instance().language()));
			CommonConfig.instance().saveProperties(info.registryDir);
		}

		// The .ini file lives under the install directory; defaults are used when it is absent.
		File f = new File(VideoBrowserConfig.getInstance().getFilename_properties());
		if (f.exists()) {
			VideoBrowserConfig.getInstance().readProperties();
		} else {
			VideoBrowserConfig.getInstance().resetProperties();
		}

		// Style and translations are loaded before `MainUI` is built, so the window picks them up.
		QApplication.setStyle(new MyStyle());
		T.loadProperties(CommonConfig.instance().language());
		
		RegistrationUtil.checkForRegistration(info);
		
		MainUI ui = new MainUI();
		ui.setWindowTitle(info.name());
		ui.setWindowIcon(new QIcon(Icons.WINDOW_ICON(info.tinyurl)));
		ui.show();
		ui.checkForRegistration();
		CheckUpdate.isUpdateAvailable(ui, info);
		
		
		// Blocks until the event loop ends. External processes are then stopped and the JVM exits
		// with status 0.
		QApplication.exec();
		ExternalAPI.killAll();
		QCoreApplication.quit();
		System.exit(0);
	}

	@SuppressWarnings("unused")
	private void setStyleSheet() {
		QApplication.instance().setStyleSheet("" 
				+ "color: white;"
				+ "background-color: #333333;"
				+ "selection-color: #999999;"
				+ "selection-background-color: #333399;"
				+ "VideoWidget {background-color: #000000;};"
				+ "QHeaderView::section {"
				+ "     background-color: qlineargradient(x1:0, y1:0, x2:0, y2:1,"
				+ "                                       stop:0 #616161, stop: 0.5 #505050,"
				+ "                                       stop: 0.6 #434343, stop:1 #656565);"
				+ "     color: white;"
				+ "     padding-left: 4px;"
				+ "     border: 1px solid #6c6c6c;"
				+ " }"
				+ " QMenu {"
				+ "     background-color: #ABABAB; /* sets background of the menu */"
				+ "     border: 1px solid black;"
				+ " }"
				+ " QMenu::item {"
				+ "     /* sets background of menu item. set this to something non-transparent"
				+ "         if you want menu color and menu item color to be different */"
				+ "     background-color: transparent;"
				+ " }"
				+ " QMenu::item:selected { /* when user selects item using mouse or keyboard */"
				+ "     background-color: #654321;"
				+ " }"
				+ "");
	}

	/**
	 * Deletes entries of the temp folder by name prefix: subdirectories starting with
	 * "tempToRemove" and files starting with "temp". `indexOf(...) == 0` is a prefix test, so
	 * "tempToRemove42" matches and "oldtemp" does not. A directory named "temp1" is kept.
	 */
	private void cleanCache() {
		QDir.Filters onlySubdirs = new QDir.Filters();
		onlySubdirs.set(QDir.Filter.Dirs);
		onlySubdirs.set(QDir.Filter.NoDotAndDotDot);

		QDir dir = new QDir(CommonConfig.instance().tempFolder());
		List<String> lDirs = dir.entryList(onlySubdirs);
		for (String strDir : lDirs) {
			if (strDir.indexOf("tempToRemove") == 0) {
				FileUtil.deleteAllRecursively(new File(dir.absolutePath() + "/" + strDir));
			}
		}

		QDir.Filters onlyFiles = new QDir.Filters();
		onlyFiles.set(QDir.Filter.Files);
		onlyFiles.set(QDir.Filter.NoDotAndDotDot);
		List<String> lFiles = dir.entryList(onlyFiles);
		for (String strFile : lFiles) {
			if (strFile.indexOf("temp") == 0) {
				FileUtil.deleteAllRecursively(new File(dir.absolutePath() + "/" + strFile));
			}
		}
	}

	/**
	 * Only Windows or Mac pass the first check, and PowerPC is rejected on either. Both failures
	 * exit through `trulyfatalError`.
	 */
	private void checkOS() {
		if (!Util.isWindows() && !Util.isMac()) {
			logger.debug("OS=" + Util.OS_NAME);
			System.out.println("OS=" + Util.OS_NAME);
			trulyfatalError(STR_OS_NOT_SUPPORTED);
		} else {
			logger.debug("OS=" + Util.OS_NAME);
		}

		if (Util.isPowerPC()) {
			trulyfatalError(STR_PPC_NOT_SUPPORTED);
		}
	}

	/**
	 * Logs and shows a dialog but lets the program continue. `trulyfatalError` also prints the
	 * message and exits with status 1.
	 */
	public static void fatalError(String strMessage) {
		logger.fatal(strMessage);
		JOptionPane.showMessageDialog(null, strMessage);
	}

	public static void trulyfatalError(String strMessage) {
		logger.fatal(strMessage);
		System.out.println(strMessage);
		JOptionPane.showMessageDialog(null, strMessage);
		System.exit(1);
	}

	public static void waitCursor() {
		// Qt stacks override cursors, so each call needs a matching `normalCursor` to get back to
		// the default.
		QApplication.setOverrideCursor(new QCursor(Qt.CursorShape.WaitCursor));
	}

	public static void normalCursor() {
		QApplication.restoreOverrideCursor();
	}

}
