package com.lanvevex.commons.imageloading;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.api.ImageAPITest;
import com.trolltech.qt.core.QCoreApplication;

import java.util.List;

import junit.framework.TestCase;

/**
 * Each test builds pixmaps directly and loads them synchronously with loadThumbNail().
 */
public class LazyPixmapTest extends TestCase {

    /** An image that does not exists */
    private static final String NOT_EXISTING_IMAGE_FILENAME = "Z:\\fkdjfdslkjfk\\loading.bmp";
    private static final String C_THUMBS = "C:/thumbs_test";

    @Override
    public void setUp() throws Exception {
	TestHandler.initTests();
    }

    @Override
    protected void tearDown() throws Exception {
	super.tearDown();
	// Stops the Qt event loop started for the test.
	QCoreApplication.quit();
    }

    public void testLoadThumbNail() {
	// Even for a missing file, the thumbnail must reach 200 in at least one dimension.
	LazyPixmap lzpix = new LazyPixmap(NOT_EXISTING_IMAGE_FILENAME, 0);
	// test with a fake image
	lzpix.loadThumbNail(200, 200);
	// check that it has the correct size
	assertTrue("", lzpix.size().width() == 200 || lzpix.size().height() == 200);
	// check that it has the correct small thumbnail size
	assertTrue("", lzpix.getSmallThumbnail().width() == 32 || lzpix.getSmallThumbnail().height() == 32);
	// check that it returns the correct thumbnail
	assertTrue("", lzpix.thumbnail(200, 200).width() == 200 || lzpix.thumbnail(200, 200).height() == 200);

	// test real images
	List<String> files = ImageAPITest.getAllTestPhotoFilenames();
	int row = 0;
	// Real photos must give a full 200x200 size, since paintThumbnail() always builds a canvas of
	// the requested size.
	for(String strFilename : files) {
	    lzpix = new LazyPixmap(strFilename, row);
	    // load the file
	    lzpix.loadThumbNail(200, 200);
	    // check that it can be loaded
	    assertTrue("", lzpix.size().width() == 200 && lzpix.size().height() == 200);
	    // small thumbnail
	    assertTrue("", lzpix.getSmallThumbnail().width() == 32 || lzpix.getSmallThumbnail().height() == 32);
	    // check that it returns the correct thumbnail
	    assertTrue("", lzpix.thumbnail(200, 200).width() == 200 || lzpix.thumbnail(200, 200).height() == 200);
	    // 100x100 differs from the stored 200x200 size, so this call reloads the thumbnail at the
	    // new size.
	    assertTrue("", lzpix.thumbnail(100, 100).width() == 100 || lzpix.thumbnail(100, 100).height() == 100);
	    row++;
	}
    }

}
