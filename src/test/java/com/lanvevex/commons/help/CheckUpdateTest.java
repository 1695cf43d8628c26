/*
 * JUnit 3 tests for the static version comparison and message selection in CheckUpdate. Before
 * each test TestHandler.initTests runs, and the Qt core application is quit afterwards. Only the
 * sign of each status is checked, and messages are matched on English words in the translated
 * text.
 */
package com.lanvevex.commons.help;

import com.lanvevex.commons.TestHandler;
import com.trolltech.qt.core.QCoreApplication;

import junit.framework.TestCase;

public class CheckUpdateTest extends TestCase {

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
	
	public void testGetUpdateStatus() {
		String version = "2.0.1";
		String res = null;
		Double d = CheckUpdate.getUpdateStatus(version, res);
		this.assertEquals(Double.valueOf(0), d);
		
		version = "2.0.1";
		res = "";
		// An empty string and "toto" both fail to parse, so they give 0, the same as null.
		d = CheckUpdate.getUpdateStatus(version, res);
		this.assertEquals(Double.valueOf(0), d);
		
		version = "2.0.1";
		res = "toto";
		d = CheckUpdate.getUpdateStatus(version, res);
		this.assertEquals(Double.valueOf(0), d);
		
		version = "2.0.1";
		res = "3.0";
		d = CheckUpdate.getUpdateStatus(version, res);
		// 201 - 300 = -99, which is negative.
		this.assertTrue(d.doubleValue() < 0);
		
		version = "2.0.1";
		res = "1.0";
		d = CheckUpdate.getUpdateStatus(version, res);
		// "1.0" gives "10", padded to 100, so 201 - 100 = 101, which is positive.
		this.assertTrue(d.doubleValue() > 0);
		
		version = "2.0.1";
		res = "2.0.1";
		d = CheckUpdate.getUpdateStatus(version, res);
		this.assertTrue(d.doubleValue() == 0);
		
		version = "2.0.1";
		res = "5.0.1";
		d = CheckUpdate.getUpdateStatus(version, res);
		// 201 - 501 = -300.
		this.assertTrue(d.doubleValue() < 0);
	}
	
	public void testGetMessageFromUpdateStatus() {
		// -1 selects the new-version message, and the null link shows up as "null".
		String str = CheckUpdate.getMessageFromUpdateStatus(null, -1);
		this.assertTrue(str.indexOf("new") > 0);
		this.assertTrue(str.indexOf("download") > 0);
		this.assertTrue(str.indexOf("null") > 0); // the url is null
		
		str = CheckUpdate.getMessageFromUpdateStatus("http://www.toto.com", 0);
		this.assertTrue(str.indexOf("latest") > 0);
		
		str = CheckUpdate.getMessageFromUpdateStatus("http://www.toto.com", 1);
		// Any positive status selects the experimental message.
		this.assertTrue(str.indexOf("experimental") > 0);
	}

}
