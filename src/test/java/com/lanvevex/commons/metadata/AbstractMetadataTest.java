/*
 * JUnit 3 test case for AbstractMetadata that wraps every test in Qt setup and shutdown: setUp
 * runs TestHandler.initTests after the base setup, and tearDown quits QCoreApplication after the
 * base teardown.
 */
package com.lanvevex.commons.metadata;

import com.lanvevex.commons.TestHandler;
import com.trolltech.qt.core.QCoreApplication;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class AbstractMetadataTest extends TestCase {

	private static final String NOT_EXISTING_IMAGE_FILENAME = "Z:\\fkdjfdslkjfk\\loading.bmp";;
	private static final String EXISTING_JPG_FILENAME = "D:\\workspace\\ContentaQt2\\deploy_image\\loading.jpg";
	private static final String COPY_EXISTING_JPG_FILENAME = "D:\\workspace\\ContentaQt2\\deploy_image\\loading2.jpg";
	/**
	 * Shared column and value lists; JUnit 3 builds a new instance for each test method, so both
	 * lists start empty in every test.
	 */
	List<String> lCols = new ArrayList<String>();

	List<String> lValues = new ArrayList<String>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		TestHandler.initTests();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		QCoreApplication.quit();
	}

	public final void testReadXmp() {

	}
}
