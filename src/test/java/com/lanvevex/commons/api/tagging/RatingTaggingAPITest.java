/*
 * Checks RatingTaggingAPI: null arguments must throw, and a rating written to files in a fixed
 * image directory must read back unchanged, once for all XMP-taggable files and once for a single
 * file.
 */
package com.lanvevex.commons.api.tagging;

import com.lanvevex.commons.TestHandler;
import com.trolltech.qt.core.QCoreApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

public class RatingTaggingAPITest extends TestCase {

	List<String> lXMPsExtensions = Arrays.asList(TaggingAPI.extension_xmp);

	@Override
	public void setUp() throws Exception {
		TestHandler.initTests();
	}

	@Override
	public void tearDown() throws Exception {
		QCoreApplication.quit();
	}

	public final void testTagNullArgs() {
		List<String> batch = getAllTestRatingFilenames();
		Integer Rating = 3;
		try {
			RatingTaggingAPI.tag(null, Rating);
			fail("should trigger NPE");
		} catch (NullPointerException e) {
			assertTrue("should trigger NPE", true);
		}
		try {
			// This throws only if the directory holds at least one taggable file, since tag never
			// touches the rating for an empty batch.
			RatingTaggingAPI.tag(batch, null);
			fail("should trigger NPE");
		} catch (NullPointerException e) {
			assertTrue("should trigger NPE", true);
		}
	}
	
	/**
	 * Keeps every taggable name instead of stopping at the first; File.list gives null for a
	 * missing directory, which would throw here.
	 */
	private List<String> getAllTestRatingFilenames() {
    List<String> batch = new ArrayList<String>();
    File f = new File("C:/contenta/TestData/image");
    String[] names = f.list();
    for (String name : names) {
      String path = "C:/contenta/TestData/image/" + name;
      if (RatingTaggingAPI.isTaggable(path)) {
        batch.add(path);
      }
    }
    return batch;
	}

	public final void testTag() {
		List<String> batch = getAllTestRatingFilenames();
		Integer expectedRating = 3;
		RatingTaggingAPI.tag(batch, expectedRating);

		Map<String,Integer> hmPathActual = RatingTaggingAPI.readTag(batch);
		for (String path : hmPathActual.keySet()) {
			if (RatingTaggingAPI.isTaggable(path))
				assertEquals(path, expectedRating, hmPathActual.get(path));
		}
	}
	
	public final void testTagOneFile() {
    List<String> batch = new ArrayList<String>();
    File f = new File("C:/contenta/TestData/image");
    String[] names = f.list();
    for (String name : names) {
      String path = "C:/contenta/TestData/image/" + name;
      if (RatingTaggingAPI.isTaggable(path)) {
        batch.add(path);
        break;
      }
    }
		Integer expectedRating = 5;
    // With exactly one path, readTag takes its single-file parsing branch rather than the
    // many-file one.
    RatingTaggingAPI.tag(batch, expectedRating);

    Map<String,Integer> hmPathMusic = RatingTaggingAPI.readTag(batch);
    for (String path : hmPathMusic.keySet()) {
      if (RatingTaggingAPI.isTaggable(path))
        assertEquals(path, expectedRating, hmPathMusic.get(path));
    }
	}
}
