/*
 * Each test first runs the shared test initialisation, and afterwards the Qt core application is
 * told to quit. No tests are declared here.
 */
package com.lanvevex.commons.help;

import com.lanvevex.commons.TestHandler;
import com.trolltech.qt.core.QCoreApplication;

import junit.framework.TestCase;

public class RegistrationTest extends TestCase {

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
