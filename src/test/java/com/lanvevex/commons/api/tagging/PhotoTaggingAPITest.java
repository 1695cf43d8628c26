/*
 * Checks PhotoTaggingAPI the same way: NullPointerException on null arguments, then a
 * write-and-read round trip of every photo tag under XMP, for all test images and for the first
 * taggable one in a fixed directory.
 */
package com.lanvevex.commons.api.tagging;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.api.ImageAPITest;
import com.lanvevex.commons.metadata.AbstractMetadata;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QCoreApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

public class PhotoTaggingAPITest extends TestCase {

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
		List<String> batch = ImageAPITest.getAllTestPhotoFilenames();
		MetadataMap hmData = new MetadataMap();
		try {
			PhotoTaggingAPI.tag(null, hmData);
			fail("should trigger NPE");
		} catch (NullPointerException e) {
			assertTrue("should trigger NPE", true);
		}
		try {
			// The batch is not empty here, so tag passes the null hmData on to writeTag, and that
			// call decides whether NullPointerException is thrown.
			hmData = null;
			PhotoTaggingAPI.tag(batch, hmData);
			fail("should trigger NPE");
		} catch (NullPointerException e) {
			assertTrue("should trigger NPE", true);
		}
	}

	public final void testTag() {
		List<String> batch = ImageAPITest.getAllTestPhotoFilenames();
		MetadataMap hmDataExpected = prepareData();
		PhotoTaggingAPI.tag(batch, hmDataExpected);

		Map<String,MetadataMap> hmPathActual = PhotoTaggingAPI.readTag(batch);
		for (String path : hmPathActual.keySet()) {
			// Paths outside the set that isTaggable accepts are left out of the comparison.
			if (PhotoTaggingAPI.isTaggable(path))
				TaggingAPITest.assertMetadataMapEquals(path, hmDataExpected, hmPathActual.get(path));
		}
	}
	
	public final void testTagOneFile() {
    List<String> batch = new ArrayList<String>();
    File f = new File("C:/contenta/TestData/image");
    // File.list gives null for a missing directory, and the loop would then throw; only the first
    // taggable name is kept.
    String[] names = f.list();
    for (String name : names) {
      String path = "C:/contenta/TestData/image/" + name;
      if (PhotoTaggingAPI.isTaggable(path)) {
        batch.add(path);
        break;
      }
    }
    MetadataMap hmData = prepareData();
    PhotoTaggingAPI.tag(batch, hmData);

    Map<String,MetadataMap> hmPathMusic = PhotoTaggingAPI.readTag(batch);
    for (String path : hmPathMusic.keySet()) {
      if (PhotoTaggingAPI.isTaggable(path))
        TaggingAPITest.assertMetadataMapEquals(path, hmData, hmPathMusic.get(path));
    }
	}

	private MetadataMap prepareData() {
		String XMP = "XMP";

		MetadataMap hmData = new MetadataMap(); 
		// Every tag in AbstractMetadata.PHOTO_TAGS gets a value under XMP, the prefix Bruno
		// followed by Util.generateUniqueId(), so the round trip covers all of them.
		for (String tag : AbstractMetadata.PHOTO_TAGS) {
			hmData.put(XMP, tag, "Bruno" + Util.generateUniqueId());
		}
		return hmData;
	}
}
