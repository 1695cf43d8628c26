/*
 * Exercises RegistrationUtil against the real install folder, settings and registration server, so
 * each test's outcome depends on files left on disk and on the replies from the network. Each test
 * starts from TestHandler setup and ends by quitting the Qt core application. The first-use test
 * records a first-use time. It then replays a series of past dates through a private assertEquals
 * overload that writes each date and checks the trial period that dateSinceFirstUse reports.
 */
package com.lanvevex.commons.help;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.help.RegistrationUtil.RegistrationError;
import com.lanvevex.commons.help.RegistrationUtil.RegistrationTime;
import com.lanvevex.commons.products.ProductInfo;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.TextUtil;
import com.trolltech.qt.core.QCoreApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import junit.framework.TestCase;

public class RegistrationUtilTest extends TestCase {

	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// JUnit 3 calls setUp before every test method, so this initialisation repeats for each
		// one.
		TestHandler.initTests();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		QCoreApplication.quit();
	}	
	
	/**
	 * Test method for {@link com.lanvevex.commons.help.RegistrationUtil#checkForRegistration(com.lanvevex.commons.products.ProductInfo)}.
	 */
	public void testCheckForRegistration()
	{
		
		String key = CommonConfig.instance().getInstallDir() + "/key.dat";
		// Removing the install-folder key first gives a known starting point, because
		// checkForRegistration also clears the registered flag before it looks for any key file.
		FileUtil.deleteFile( key);

		RegistrationUtil.checkForRegistration( ProductInfo.createSample() );	
		assertFalse(CommonConfig.instance().isRegistered());

		
		try {
			TextUtil.saveTextFile("toto", key);
			
				
		} catch (FileNotFoundException e) {
			fail(e.getMessage());
		} catch (IOException e) {
			fail(e.getMessage());
		}

		RegistrationUtil.checkForRegistration( ProductInfo.createSample() );	
		assertTrue(CommonConfig.instance().isRegistered());

	}
	

	/**
	 * Test method for {@link com.lanvevex.commons.help.RegistrationUtil#registerOnline(com.lanvevex.commons.products.ProductInfo, java.lang.String, java.lang.String)}.
	 */
	public final void testRegisterOnline() {
		
		ProductInfo info = ProductInfo.createSample();
		RegistrationUtil.RegistrationError error;
		
		
		// An empty email or key returns MISSING_FIELD before any URL is built, so these two
		// asserts need no network connection.
		error = RegistrationUtil.registerOnline( info , "", "coco");
		assertEquals( RegistrationError.MISSING_FIELD,  error);

		error = RegistrationUtil.registerOnline( info, "coco", "");
		assertEquals( RegistrationError.MISSING_FIELD,  error);

		String email = "toto";
		String key = "coco";
		// From here the result is decided by the server's reply text, which registerOnline maps to
		// an enum value, for example "WRONGKEY" to WRONG_KEY. An IOException during the fetch
		// would give NETWORK_PROBLEM instead.
		error = RegistrationUtil.registerOnline( info, email, key);
		assertEquals( RegistrationError.WRONG_KEY,  error);
		
		
		
		email = "test.user@mail.example";
		key = "REGISTRATION_KEY_PLACEHOLDER";
		error = RegistrationUtil.registerOnline( info, email, key);
		// On SUCCESS, registerOnline also writes the key to key.dat in both the install and temp
		// folders, ignoring any write failure.
		assertEquals( RegistrationError.SUCCESS, error);

	}



	/**
	 * Test method for {@link com.lanvevex.commons.help.RegistrationUtil#loadFirstUse(com.lanvevex.commons.products.ProductInfo)}.
	 */
	public final void testLoadFirstUse() {
		String fst = CommonConfig.instance().getInstallDir() + "/contenta.fst";
		// The file is deleted so that first use is recorded again by the loadFirstUse call below.
		FileUtil.deleteFile( fst);
		
		RegistrationUtil.loadFirstUse( ProductInfo.createSample());
		
		assertTrue(new File(fst).exists());
		
		String s = null;
		try {
			s = TextUtil.readTextFile(fst);
			
		} catch (FileNotFoundException e) {
			fail(e.getMessage());
		} catch (IOException e) {
			fail(e.getMessage());
		}

		// test file content
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat(RegistrationUtil.DATE_FORMAT) ;
		sdf.setTimeZone(TimeZone.getDefault());
		Date time = cal.getTime();
		String currentTime = sdf.format(time);
		// DATE_FORMAT only has second precision, so this matches only if the stored value and this
		// formatting fall within the same second.
		assertEquals(currentTime, s);
		
				
		// test the remaining time for several first use dates
		
	long now = time.getTime();
	// 1000*60*60*24 = 86,400,000 fits in an int. Because one_day is a long, 31*one_day =
	// 2,678,400,000 is computed as a long and does not overflow.
	long one_day = 1000 * 60 * 60 * 24;
		// This resolves to the private (long, RegistrationTime) overload below, not to JUnit's
		// assertEquals.
		assertEquals(now, RegistrationTime.FOUR_WEEKS_LEFT);
		
		 
		long now_1day = now -(one_day);
		assertEquals(now_1day, RegistrationTime.FOUR_WEEKS_LEFT);
		
		
		
		long now_8day = now -(8*one_day);
		assertEquals(now_8day, RegistrationTime.THREE_WEEKS_LEFT);
		
		
		
		long now_14day = now -(14*one_day);
		assertEquals(now_14day, RegistrationTime.TWO_WEEKS_LEFT);
		
		
		long now_21day = now -(21*one_day);
		assertEquals(now_21day, RegistrationTime.LAST_WEEK);
		
		long now_29day = now -(29*one_day);
		assertEquals(now_29day, RegistrationTime.LAST_WEEK);
		
		long now_30day = now -(30*one_day);
		// The 30- and 31-day cases sit on either side of the dayDifference <= 30 cut that
		// dateSinceFirstUse applies when weeksLeft is 0.
		assertEquals(now_30day, RegistrationTime.LAST_WEEK);
		
		long now_31day = now -(31*one_day);
		assertEquals(now_31day, RegistrationTime.TOO_LATE);
		
		
		
		
	}
	
	
	
	
	
	
	/**
	 * Write the given time as first use and check the result of
	 * {@link com.lanvevex.commons.help.RegistrationUtil#dateSinceFirstUse(com.lanvevex.commons.products.ProductInfo)}.
	 */
	private void assertEquals(long now, RegistrationTime reg_time) {

		
		String fst = CommonConfig.instance().getInstallDir() + "/contenta.fst";

		SimpleDateFormat sdf = new SimpleDateFormat(RegistrationUtil.DATE_FORMAT) ;
		sdf.setTimeZone(TimeZone.getDefault());
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		Date time = cal.getTime();
		
		
		try {
			// Only the passed millisecond value reaches the file. The calendar's own current time
			// is overwritten here. For example, now minus 8 days is formatted and then expected to
			// give THREE_WEEKS_LEFT.
			time.setTime(now);
			String strTime = sdf.format(time);

			TextUtil.saveTextFile(strTime, fst);
			
		} catch (FileNotFoundException e) {
			fail(e.getMessage());
		} catch (IOException e) {
			fail(e.getMessage());
		}

		
		RegistrationTime  registration = RegistrationUtil.dateSinceFirstUse(ProductInfo.createSample());
		// With two enum arguments this call resolves to JUnit's assertEquals(Object, Object),
		// which compares them by equality.
		assertEquals(reg_time , registration);
	}	

	
}
