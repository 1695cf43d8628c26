/*
 * Prepares the shared test environment before each test and asks the Qt application to quit
 * afterwards; no test methods are declared.
 */
package com.lanvevex.commons.util;

import com.lanvevex.commons.TestHandler;
import com.trolltech.qt.core.QCoreApplication;

import junit.framework.TestCase;

public class ErrorUtilTest extends TestCase {
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		TestHandler.initTests();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		
		QCoreApplication.quit();
	}

}
