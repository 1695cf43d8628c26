/*
 * Checks MusicTaggingAPI: null arguments must raise NullPointerException, and a fixed set of ID3
 * values must read back equal after writing, both for all test music files and for a single file.
 * Each test first calls TestHandler.initTests and ends by quitting the Qt core application.
 */
package com.lanvevex.commons.api.tagging;

import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.api.MusicAPITest;
import com.lanvevex.commons.metadata.MetadataMap;
import com.trolltech.qt.core.QCoreApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import junit.framework.TestCase;

public class MusicTaggingAPITest extends TestCase {

	List<String> lID3sExtensions = Arrays.asList(TaggingAPI.extension_id3);

	@Override
	public void setUp() throws Exception {
		TestHandler.initTests();
	}

	@Override
	public void tearDown() throws Exception {
		QCoreApplication.quit();
	}

	public final void testTagNullArgs() {
		List<String> batch = new ArrayList<String>();
		MetadataMap hmData = new MetadataMap();
		try {
			MusicTaggingAPI.tag(null, hmData);
			fail("should trigger NPE");
		} catch (NullPointerException e) {
			assertTrue("should trigger NPE", true);
		}
		try {
			// batch is empty here, so the NPE has to come from the hmData check that tag runs
			// before its loop.
			hmData = null;
			MusicTaggingAPI.tag(batch, hmData);
			fail("should trigger NPE");
		} catch (NullPointerException e) {
			assertTrue("should trigger NPE", true);
		}
	}

	public final void testTag() {
	  List<String> batch = MusicAPITest.getAllTestMusicFilenames();
    MetadataMap hmData = prepareData();
    MusicTaggingAPI.tag(batch, hmData);

    Map<String,MetadataMap> hmPathMusic = MusicTaggingAPI.readTag(batch);
    for (String path : hmPathMusic.keySet()) {
      if (MusicTaggingAPI.isTaggable(path))
        TaggingAPITest.assertMetadataMapEquals(path, hmData, hmPathMusic.get(path));
    }
	}
	
	public final void testTagOneFile() {
	  List<String> batch = new ArrayList<String>();
	  File f = new File("G:/TestData/music");
	  // File.list returns null when the directory does not exist, which would throw in the loop;
	  // the loop keeps only the first taggable name in listing order.
	  String[] names = f.list();
	  for (String name : names) {
	    String path = "G:/TestData/music/" + name;
	    if (MusicTaggingAPI.isTaggable(path)) {
	      batch.add(path);
	      break;
	    }
	  }
    MetadataMap hmData = prepareData();
    MusicTaggingAPI.tag(batch, hmData);

    Map<String,MetadataMap> hmPathMusic = MusicTaggingAPI.readTag(batch);
    for (String path : hmPathMusic.keySet()) {
      if (MusicTaggingAPI.isTaggable(path))
        TaggingAPITest.assertMetadataMapEquals(path, hmData, hmPathMusic.get(path));
    }
	}

	private MetadataMap prepareData() {
	  String ID3 = "ID3";
    MetadataMap hmData = new MetadataMap(); 
    hmData.put(ID3, "Artist", "BrunoArtist");
    hmData.put(ID3, "Album", "BrunoAlbum");
    hmData.put(ID3, "Title", "BrunoTitle");
    hmData.put(ID3, "Year", "BrunoYear");
    hmData.put(ID3, "Genre", "BrunoGenre");
    return hmData;
	}

	/**
	 * Only keys of the expected properties are compared; extra keys in the actual properties are
	 * not checked.
	 */
	private void assertPropertiesEquals(String path, Properties hmData, Properties map) {
		for (Object key : hmData.keySet()) {
			String strkey = (String)key;
			String expected = hmData.getProperty(strkey);
			String actual = map.getProperty(strkey);
			assertEquals(path, expected, actual);
		}
	}

}
