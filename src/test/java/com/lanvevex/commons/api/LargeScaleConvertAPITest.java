/*
 * Runs ImageAPI thumbnail creation and loading, and ConvertAPITest's conversion checks, over fixed
 * test data folders. The image checks assert each result through assertOkImage, while the
 * conversion runs only collect and print non-OK error codes. Each method's name starts with an
 * underscore, so JUnit 3, which only runs public methods named test*, skips them until they are
 * renamed. tearDown quits the Qt core application after each test.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.TestHandler;
import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.gui.QImage;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

/*
 * Runs thumbnail creation and conversion over whole folders of test files
 * to check that none of them makes the conversion fail.
 */
public class LargeScaleConvertAPITest extends TestCase {

	@Override
	public void setUp() throws Exception {
		TestHandler.initTests();
	}


	@Override
	public void tearDown() throws Exception {
		QCoreApplication.quit();
	}

	/**
	 * A null path and a path on an unreachable drive must both raise InvalidParameterException
	 * before any real file is processed.
	 */
	public void _testCreateAndSaveThumbnail() {

		// test with an invalid filename or path
			try {
			ImageAPI.createAndSaveThumbnail(null);	 
			fail("should trigger an InvalidParameterException"); 
		} catch (InvalidParameterException e) {
			assertTrue("should trigger an InvalidParameterException", true);
		}
		try {
			ImageAPI.createAndSaveThumbnail("Z:/fkdjfdslkjfk/loading.bmp");	 
			fail("should trigger an InvalidParameterException"); 
		} catch (InvalidParameterException e) {
			assertTrue("should trigger an InvalidParameterException", true);
		}

		// test on all images
		File f = new File("C:/contenta/TestData/image");
		// File.list returns null when the folder does not exist, and the loop then throws
		// NullPointerException.
		String[] filenames = f.list();
		for(String name : filenames){
			String path = "C:/contenta/TestData/image/" + name;	
			QImage img = ImageAPI.createAndSaveThumbnail(path);
			assertOkImage(img, path);
		}
		// test on all RAW
		f = new File("C:/contenta/TestData/raw");
		filenames = f.list();
		for(String name : filenames){
			String path = "C:/contenta/TestData/raw/" + name;	
			QImage img = ImageAPI.createAndSaveThumbnail(path);
			assertOkImage(img, path);			
		}
	}
	public void _testLoadThumbnailIfAvailable() {
		// test on all images
		File f = new File("C:/contenta/TestData/image");
		String[] filenames = f.list();
		for(String name : filenames){
			String path = "C:/contenta/TestData/image/" + name;	
			QImage img = ImageAPI.loadThumbnailIfAvailable(path, 20, 20);
			assertOkImage(img, path);
		}
	}

	/**
	 * A usable thumbnail must be non-null, have positive width and height, and hold at least one
	 * byte of pixel data; the path is put in each message.
	 */
	private void assertOkImage(QImage img, String path) {
		assertNotNull(path + " thumbnail should not be null", img);   
		assertTrue(path + " width should be >0", img.width()>0);   
		assertTrue(path + " height should be >0", img.height()>0);   
		assertTrue(path + " numBytes should be >0 ", img.numBytes() > 0);   
	}


	// only the first photo of the batch is converted
	public final void _testConvertAllInput() {
		List<String> lPathIn = ImageAPITest.getAllTestPhotoFilenames();
		List<String> list = new ArrayList<String>();

		Iterator<String> iterator = lPathIn.iterator();
		if (iterator.hasNext()) {
			String pathIn = iterator.next();
			// checkAllOuput returns a ConvertAPI.ErrorCode, and any code other than OK is recorded
			// as "path - code".
			ConvertAPI.ErrorCode res = ConvertAPITest.checkAllOuput(pathIn);
			if (!res.equals(ConvertAPI.ErrorCode.OK)) {
				list.add(pathIn + " - " + res);
			}
		}
		// Failures are only printed, not asserted, so the method passes whatever codes come back.
		System.out.println("************  RESULTS *************");
		for (String str : list) {
			System.out.println(str);
		}
		
	}

	public final void _testConvertAllRaws() {
		List<String> lPathIn = ImageAPITest.getAllTestRAWFilenames();
		List<String> list = new ArrayList<String>();
		for (String pathIn : lPathIn) {
			// Every RAW file, not only the first, goes through checkJPEG, with non-OK codes
			// collected the same way.
			ConvertAPI.ErrorCode res = ConvertAPITest.checkJPEG(pathIn);
			if (!res.equals(ConvertAPI.ErrorCode.OK)) {
				list.add(pathIn + " - " + res);
			}
		}
		System.out.println("************  RESULTS *************");
		for (String str : list) {
			System.out.println(str);
		}
		
	}
	
}
