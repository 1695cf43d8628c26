/*
 * Prepares shared settings for test or performance runs: it turns on test mode, points the
 * CommonConfig singleton's temp and install folders at fixed Windows paths, and starts a Qt
 * application if none exists.
 */
package com.lanvevex.commons;

import com.trolltech.qt.gui.QApplication;

public class TestHandler {
	
	public static boolean isForTest = false;
	
	public static final String THUMBS_TEST = "C:/thumbs_test";
	
	public static final String THUMBS_PERF = "C:/thumbs_perf";
	
	public static final String INSTALL_DIR_TEST = "C:\\Program Files\\ContentaConverter-PREMIUM";
	
	public static final String INSTALL_DIR_PERFORMANCE = "C:\\Program Files\\ContentaConverter-PREMIUM";

	public static void initTests() {
		isForTest = true;
		CommonConfig config = CommonConfig.instance();
		config.setTempFolder(THUMBS_TEST);
		
		final String FILENAME_PROPERTIES = INSTALL_DIR_TEST + "/contenta.ini";
		config.setInstallDir(INSTALL_DIR_TEST);
		// This guard makes repeated calls, or calling both init methods, reuse the existing Qt
		// application instead of initializing another.
		if (QApplication.instance() == null) {
			QApplication.initialize(new String[0]);
		}
	}
	
	public static void initPerformance() {
		isForTest = true;
		CommonConfig config = CommonConfig.instance();
		config.setTempFolder(THUMBS_PERF);
		
		final String FILENAME_PROPERTIES = INSTALL_DIR_PERFORMANCE + "/contenta.ini";
		config.setInstallDir(INSTALL_DIR_PERFORMANCE);
		if (QApplication.instance() == null) {
			QApplication.initialize(new String[0]);
		}
	}
}
