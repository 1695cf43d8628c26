package com.lanvevex.commons.api.tagging;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.api.VideoAPITest;
import com.lanvevex.commons.metadata.AbstractMetadata;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QCoreApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import junit.framework.TestCase;

/**
 * The Class VideoTaggingAPITest.
 */
public class VideoTaggingAPITest extends TestCase {

	/** The l xm ps extensions. */
	List<String> lXMPsExtensions = Arrays.asList(TaggingAPI.extension_xmp);

	/**
	 * @see TestCase#setUp()
	 */
	@Override
	public void setUp() throws Exception {
		TestHandler.initTests();
	}

	/**
	 * @see TestCase#tearDown()
	 */
	@Override
	public void tearDown() throws Exception {
		QCoreApplication.quit();
	}

	/**
	 * Test for tag(List<String> batch, MetadataMap hmData) : Test
	 * with null arguments. Expects an NPE to be thrown Test with null data
	 * argument. Expects an NPE to be thrown
	 */
	public final void testTagNullArgs() {
		// A real batch is built so that the second call can fail only because of the null data.
		List<String> batch = VideoAPITest.getAllTestVideoFilenames();
		MetadataMap hmData = new MetadataMap();
		try {
			// tag() calls batch.size() first, so a null batch throws before any file is touched.
			VideoTaggingAPI.tag(null, hmData);
			fail("should trigger NPE");
		} catch (NullPointerException e) {
			assertTrue("should trigger NPE", true);
		}
		try {
			MetadataMap hmData2 = null;
			VideoTaggingAPI.tag(batch, hmData2);
			fail("should trigger NPE");
		} catch (NullPointerException e) {
			assertTrue("should trigger NPE", true);
		}
	}

	/**
	 * Main test for tag(List<String> batch, MetadataMap hmData).
	 * Test if tags can be read back for a batch of video files which tags has
	 * previously been written. This test will try to tag all the test video
	 * files, and to read those tags back, an assert is done on each value
	 */
	public final void testTag() {

		// Test by reading all file filenames with all filters
		List<String> batch = VideoAPITest.getAllTestVideoFilenames();
		// Each value carries a unique id, so a tag left from an earlier run cannot match by
		// chance.
		MetadataMap hmDataExpected = prepareData();
		VideoTaggingAPI.tag(batch, hmDataExpected);

		final Map<String, MetadataMap> hmPathActual = VideoTaggingAPI.readTag(batch);
		for (String path : hmPathActual.keySet()) {
			// readTag may return entries for files that cannot be tagged; only taggable files are
			// compared.
			if (VideoTaggingAPI.isTaggable(path)) {
				TaggingAPITest.assertMetadataMapEquals(path, hmDataExpected, hmPathActual.get(path));
			}
		}

	}

	/**
	 * Test tag one file.
	 */
	public final void testTagOneFile() {

		// Test with the first taggable file of the test folder
		List<String> batch = new ArrayList<String>();
		File f = new File("G:/TestData/video");
		// File.list() returns null when the folder is missing, so this loop then throws
		// NullPointerException.
		for (String name : f.list()) {
			String path = "G:/TestData/video/" + name;
			if (VideoTaggingAPI.isTaggable(path)) {
				batch.add(path);
				// Only the first taggable file is used, so the batch holds at most one path.
				break;
			}
		}
		MetadataMap hmData = prepareData();
		VideoTaggingAPI.tag(batch, hmData);

		final Map<String, MetadataMap> hmPathMusic = VideoTaggingAPI.readTag(batch);
		for (String path : hmPathMusic.keySet()) {
			if (VideoTaggingAPI.isTaggable(path)) {
				TaggingAPITest.assertMetadataMapEquals(path, hmData, hmPathMusic.get(path));
			}
		}

	}

	/**
	 * Prepare.
	 *
	 * @return the metadata map
	 */
	private MetadataMap prepareData() {
		final String XMP = "XMP";
		MetadataMap hmData = new MetadataMap();
		for (String tag : AbstractMetadata.VIDEO_TAGS) {
			// Every video tag is written in the "XMP" group with its own value.
			hmData.put(XMP, tag, "Tester" + Util.generateUniqueId());
		}
		return hmData;

	}

	/**
	 * Assert equals between hmData and map.
	 *
	 * @param filename
	 *            the filename
	 * @param hmData
	 *            the expected properties
	 * @param map
	 *            the actual properties
	 */
	private void assertPropertiesEquals(String filename, Properties hmData, Properties map) {
		// Only expected keys are checked; extra keys in the actual properties are ignored.
		for (Object key : hmData.keySet()) {
			String strkey = (String) key;
			String expected = hmData.getProperty(strkey);
			String actual = map.getProperty(strkey);
			assertEquals(filename, expected, actual);
		}
	}

}
