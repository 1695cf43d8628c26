/*
 * JUnit 3 tests for IndexingAPI. One group checks the helpers that map a source path to a cache
 * file under a thumbs root, using a subfolder and an extension. The other group writes data to a
 * cache file and reads it back for comparison. setUp runs TestHandler.initTests before each test,
 * and every expected path is built from C_THUMBS. Some tests change state that outlives them:
 * CommonConfig's folder list and IndexingAPI.hmCacheNames.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.TestHandler;
import com.lanvevex.commons.collection.ColorHisto;
import com.lanvevex.commons.collection.DocCollection;
import com.lanvevex.commons.metadata.Metadata;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.util.FileUtil;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

public class IndexingAPITest extends TestCase {


	/**
	 * Root that every expected cache path starts with; the assertions pass only when the
	 * configuration set up by initTests uses this root.
	 */
	private static final String C_THUMBS = "C:/thumbs_test";

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		TestHandler.initTests();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Null, empty and an unknown extension such as .xxx must all return false, and .jpg must
	 * return true; any exception fails the test.
	 */
	public void testCheckIfIndexable() {
		String filename;
		try {
			filename = null;
			assertFalse(IndexingAPI.checkIfIndexable(filename));
			filename = "";
			assertFalse(IndexingAPI.checkIfIndexable(filename));
			filename = "c:/monrep/monimage.jpg";
			assertTrue(IndexingAPI.checkIfIndexable(filename));
			filename = "c:/monrep/monimage.xxx";
			assertFalse(IndexingAPI.checkIfIndexable(filename));
		} catch (NullPointerException e) {
			fail("should not trigger NPE");
		} catch (Exception e) {
			fail("should not trigger NPE");
		}
	}

	public void testReducePath() {
		List<String> folderList =  CommonConfig.instance().getFolderList();
		folderList.add("D:\\Photo");

		try {
			// A null path must raise NullPointerException; any other exception type fails the
			// test.
			String path=null;
			IndexingAPI.reducePath(path);
			fail("should trigger NPE");
		} catch (NullPointerException e) {
			assertTrue(true);
		}catch (Exception e) {
			fail("should trigger NPE");
		}

		try {
			// An empty path comes back unchanged.
			String path = "";
			String strRes = IndexingAPI.reducePath(path);
			assertEquals(path, strRes);
			// Replaces the configured folder list with just c:/monrep, so reducePath strips that
			// prefix and the slash: "c:/monrep/monimage.jpg" becomes "monimage.jpg". tearDown does
			// not restore the list.
			folderList = new ArrayList<String>();
			folderList.add("c:/monrep");
			CommonConfig.instance().setFolderList(folderList);

			path = "c:/monrep/monimage.jpg";
			strRes =  IndexingAPI.reducePath(path);
			assertEquals("monimage.jpg", strRes);

		} catch (NullPointerException e) {
			fail("should not trigger NPE");
		} catch (Exception e) {
			fail("should not trigger NPE");
		}
	}


	/**
	 * Null and empty names must raise InvalidParameterException. A valid path has its drive colon
	 * dropped and ".jpg" appended under thumbs: c:/monrep/monimage.jpg maps to
	 * C_THUMBS/thumbs/c/monrep/monimage.jpg.jpg.
	 */
	public void testgetThumbnameFromFilename() {
		String strFilename = null;
		try {
			String strRes = IndexingAPI.getThumbnameFromFilename(strFilename);
			fail("should trigger InvalidParameterException");
		} catch (InvalidParameterException e) {
			assertTrue(true);
		}

		strFilename = "";
		try {
			String strRes = IndexingAPI.getThumbnameFromFilename(strFilename);		
			fail("should trigger InvalidParameterException");
		} catch (InvalidParameterException e) {
			assertTrue(true);
		}


		strFilename = "c:/monrep/monimage.jpg";
		String strRes = IndexingAPI.getThumbnameFromFilename(strFilename);
		assertEquals(C_THUMBS+ "/thumbs/c/monrep/monimage.jpg.jpg", strRes);
	}

	/**
	 * Uses the same mapping as the thumbnail helper, with subfolder vision and extension .color.
	 */
	public void testgetHistoFromFilename() {
		String strRes;
		String strFilename;
		strFilename = "c:/monrep/monimage.jpg";
		strRes = IndexingAPI.getHistoFilename(strFilename);
		assertEquals(C_THUMBS+ "/vision/c/monrep/monimage.jpg.color", strRes);
	}

	public void testGetHistoFromFilenameParamNull() {
		String filename = null;
		try {
			IndexingAPI.getHistoFilename(filename);		
			fail("should trigger InvalidParameterException");
		} catch (InvalidParameterException e) {
			assertTrue(true);
		}
		filename = "";
		try {
			IndexingAPI.getHistoFilename(filename);		
			fail("should trigger InvalidParameterException");
		} catch (InvalidParameterException e) {
			assertTrue(true);
		}
	}
	/**
	 * Uses subfolder metadata and extension .meta; null and empty names are rejected first.
	 */
	public void testgetMetadataFromFilename() {
		String strRes;
		String strFilename;
		strFilename = null;
		try {
			strRes = IndexingAPI.getMetadataFilename(strFilename);		
			fail("should trigger InvalidParameterException");
		} catch (InvalidParameterException e) {
			assertTrue(true);
		}
		strFilename = "";
		try {
			strRes = IndexingAPI.getMetadataFilename(strFilename);		
			fail("should trigger InvalidParameterException");
		} catch (InvalidParameterException e) {
			assertTrue(true);
		}
		strFilename = "c:/monrep/monimage.jpg";
		strRes = IndexingAPI.getMetadataFilename(strFilename);
		assertEquals(C_THUMBS+ "/metadata/c/monrep/monimage.jpg.meta", strRes);
	}

	/**
	 * Uses subfolder vids and extension .dir, even for an image name.
	 */
	public void testgetVideoDirFromFilename() {
		String strRes;
		String strFilename;
		strFilename = null;
		try {
			strRes = IndexingAPI.getVideoDirFromFilename(strFilename);		
			fail("should trigger InvalidParameterException");
		} catch (InvalidParameterException e) {
			assertTrue(true);
		}
		strFilename = "";
		try {
			strRes = IndexingAPI.getVideoDirFromFilename(strFilename);		
			fail("should trigger InvalidParameterException");
		} catch (InvalidParameterException e) {
			assertTrue(true);
		}
		strFilename = "c:/monrep/monimage.jpg";
		strRes = IndexingAPI.getVideoDirFromFilename(strFilename);
		assertEquals(C_THUMBS+ "/vids/c/monrep/monimage.jpg.dir", strRes);
	}


	/**
	 * The argument is a language, not a path: "ID3" maps to C_THUMBS/autocomp/ID3.autocomp. Null
	 * and empty are rejected.
	 */
	public void testgetAutocompleteFilename() {
		String strRes;
		String strLanguage;
		strLanguage =  null;
		try {
			strRes = IndexingAPI.getAutocompleteFilename(strLanguage);		
			fail("should trigger InvalidParameterException");
		} catch (InvalidParameterException e) {
			assertTrue(true);
		}
		strLanguage =  "";
		try {
			strRes = IndexingAPI.getAutocompleteFilename(strLanguage);		
			fail("should trigger InvalidParameterException");
		} catch (InvalidParameterException e) {
			assertTrue(true);
		}
		strLanguage = "ID3";
		strRes = IndexingAPI.getAutocompleteFilename(strLanguage);
		assertEquals(C_THUMBS+ "/autocomp/" + strLanguage + ".autocomp", strRes);
	}


	/**
	 * Writes two entries, stored under TOTO and TUTU, to tempFolder/jdoe and reloads them; the
	 * other round-trip tests reuse the same file name.
	 */
	public void testCacheMetadata() {
		MetadataMap hmMetadata = new MetadataMap();
		hmMetadata.docid = "docid";
		Metadata meta = new Metadata();
		meta.groupid = "groupid";
		meta.key = "key";
		meta.value = "value";
		hmMetadata.put("TOTO", meta);
		meta = new Metadata();
		meta.groupid = "groupid2";
		meta.key = "key2";
		meta.value = "value2";
		hmMetadata.put("TUTU", meta);
		// put Metadata in a file, then read it again to compare
		String strFilename =  CommonConfig.instance().tempFolder() + "/jdoe";
		IndexingAPI.cacheMetadata(strFilename, hmMetadata);
		MetadataMap hmMetadata2 = IndexingAPI.loadMetadataFromCache(strFilename);
		assertEqualsMetadata(hmMetadata, hmMetadata2);
	}

	/**
	 * Walks both key sets in step, so it relies on the reloaded map returning its keys in the same
	 * order. If the second map has fewer keys, it2.next() throws and the test errors.
	 */
	private void assertEqualsMetadata(MetadataMap hmMetadata,
			MetadataMap hmMetadata2) {
		Iterator<String> it1= hmMetadata.keySet().iterator();
		Iterator<String> it2= hmMetadata2.keySet().iterator();
		while (it1.hasNext()) {
			assertEquals("check for correctness", hmMetadata.get(it1.next()), hmMetadata2.get(it2.next()));
		}
	}

	/**
	 * Runs a histogram round trip. It then deletes the cached histogram of a sample image and
	 * loads by the image path, which must write the cache file again, as the exists check after it
	 * shows. Finally it removes the file.
	 */
	public void testCacheColorHisto() {
		ColorHisto histo = prepareColorHistoData();
		String filename =  CommonConfig.instance().tempFolder() + "/jdoe";		
		IndexingAPI.cacheColorHisto(filename, histo);
		ColorHisto histo2 = IndexingAPI.loadColorHisto(filename);
		assertEqualsHisto(histo, histo2);
		filename = IndexingAPI.getHistoFilename("C:/contenta/TestData/image/loading.png");
		// Asserts that deleteFile reports success for the cached histogram of the sample image.
		assertTrue("deleteFile " + filename, FileUtil.deleteFile(filename));
		histo2 = IndexingAPI.loadColorHisto("C:/contenta/TestData/image/loading.png");
		assertNotNull(histo2);
		File f = new File(filename);
		assertTrue(f.exists());
		FileUtil.deleteFile(filename);
	}

	/**
	 * Compares element by element up to the length of the first histogram, boxing each value so
	 * assertEquals uses Double.equals.
	 */
	private void assertEqualsHisto(ColorHisto histo, ColorHisto histo2) {
		int index;
		index = 0;
		for (double d1 : histo.getColorHisto()) {
			double d2 = histo2.getColorHisto()[index];
			assertEquals("check for correctness", Double.valueOf(d1), Double.valueOf(d2));
			index++;
		}
	}

	private ColorHisto prepareColorHistoData() {
		// Fills 256 random values in [0,1), so each run round-trips different data.
		Double[] arrHisto = new Double[256];
		for (int i=0; i<256; i++) {
			arrHisto[i]  = Math.random();
		}
		ColorHisto histo = new ColorHisto(arrHisto);
		return histo;

	}

	public void testCacheAutoCompleteLists() {
		HashMap<String, List<String>> hmAutoComplete = prepareAutoCompleteData();
		String strFilename =  CommonConfig.instance().tempFolder() + "/jdoe";
		IndexingAPI.cacheAutoCompleteLists(strFilename, hmAutoComplete);
		Map<String, List<String>> hmAutoComplete2 =  IndexingAPI.loadAutoCompleteListsFromCache(strFilename);
		assertEqualsAutoComplete(hmAutoComplete, hmAutoComplete2);
	}

	/**
	 * Keys are walked in step as in assertEqualsMetadata. The lists are compared with List.equals,
	 * so both their order and their elements must match.
	 */
	private void assertEqualsAutoComplete(
			HashMap<String, List<String>> hmAutoComplete,
			Map<String, List<String>> hmAutoComplete2) {
		Iterator<String> it1= hmAutoComplete.keySet().iterator();
		Iterator<String> it2= hmAutoComplete2.keySet().iterator();
		while (it1.hasNext()) {
			assertEquals("check for correctness", hmAutoComplete.get(it1.next()), hmAutoComplete2.get(it2.next()));
		}
	}

	private HashMap<String, List<String>> prepareAutoCompleteData() {
		HashMap<String, List<String>> hmAutoComplete = new HashMap<String, List<String>>();
		List<String> lList1 = new ArrayList<String>();
		lList1.add("youp1");
		lList1.add("youp2");
		lList1.add("youp3");
		hmAutoComplete.put("TOTO", lList1);
		return hmAutoComplete;
	}

	/**
	 * These two calls take no file name, so the test overwrites whatever keys file IndexingAPI
	 * keeps at its own location.
	 */
	public void testCacheMetadataKeysLists() {
		HashMap<String, List<String[]>> hmMetadataKeys = prepareMetadataKeysData();
		IndexingAPI.cacheMetadataKeysLists(hmMetadataKeys);
		Map<String, List<String[]>> hmMetadataKeys2 = IndexingAPI.loadMetadataKeysFromCache();
		assertEqualsMetadataKeys(hmMetadataKeys, hmMetadataKeys2);
	}
	/**
	 * The String[] elements are compared string by string, because array equals only checks
	 * identity. Lengths come from the first map's lists and arrays.
	 */
	private void assertEqualsMetadataKeys(
			HashMap<String, List<String[]>> hmMetadataKeys,
			Map<String, List<String[]>> hmMetadataKeys2) {

		Iterator<String> it1= hmMetadataKeys.keySet().iterator();
		Iterator<String> it2= hmMetadataKeys2.keySet().iterator();
		while (it1.hasNext()) {
			String strKey1 = it1.next();
			String strKey2 = it2.next();
			List<String[]> lstValue1 = hmMetadataKeys.get(strKey1);
			List<String[]> lstValue2 = hmMetadataKeys2.get(strKey2);
			int index = 0;
			for (String[] arr : lstValue1) {
				String[] arr2 = lstValue2.get(index);
				int index2 = 0;
				for (String str : arr) {
					String str2 = arr2[index2];
					assertEquals("check for correctness", str, str2);
					index2++;
				}
				index++;
			}
		}
	}

	/**
	 * Only the second list, holding {"toto1","toto2","toto3"}, is stored under TOTO, because
	 * lList1 is reassigned before put.
	 */
	private HashMap<String, List<String[]>> prepareMetadataKeysData() {
		HashMap<String, List<String[]>> hmMetadataKeys = new HashMap<String, List<String[]>>();
		List<String[]> lList1 = new ArrayList<String[]>();
		String[] arrStr = new String[]{"youp1", "youp2", "youp3"};
		lList1.add(arrStr);
		lList1 = new ArrayList<String[]>();
		arrStr = new String[]{"toto1", "toto2", "toto3"};
		lList1.add(arrStr);		
		hmMetadataKeys.put("TOTO", lList1);
		return hmMetadataKeys;
	}

	public void testCacheCollection() {
		// cache the collection, retrieve it and compare
		DocCollection coll = prepareCollectionData();
		String strFilename = CommonConfig.instance().tempFolder() + "/jdoe";
		// cacheCollection and loadCollection take no file name.
		IndexingAPI.cacheCollection(coll);
		DocCollection coll2 = IndexingAPI.loadCollection();
		assertEqualsCollection(coll, coll2);
	}

	private void assertEqualsCollection(DocCollection coll, DocCollection coll2) {
	}

	private DocCollection prepareCollectionData() {
		return null;
	}
	public void testGetFilenameForVids() {
		// hmCacheNames is a static cache in IndexingAPI. Clearing it first means results stored by
		// earlier tests cannot decide this one.
		IndexingAPI.hmCacheNames.clear();
		String subdirName = "vids";
		String ext = "dir";
		String fileName = prepareFilename(subdirName, "whatever whatover/really.jpg");
		String res =  IndexingAPI.getFilename(fileName, subdirName, ext);
		// The input already lies under tempFolder/vids and vids is also the requested subfolder.
		// It is rebased onto C_THUMBS/vids with no ".dir" added.
		assertEquals(C_THUMBS+"/vids/whatever whatover/really.jpg", res);
	}
	
	public void testGetFilenameForVids2() {
		IndexingAPI.hmCacheNames.clear();
		String subdirName = "summary";
		String ext = "dir";
		String fileName = prepareFilename("vids", "whatever whatover/really.jpg");
		String res =  IndexingAPI.getFilename(fileName, subdirName, ext);
		// With a different subfolder, summary, the part after vids is moved there and ".dir" is
		// appended.
		assertEquals(C_THUMBS+"/summary/whatever whatover/really.jpg.dir", res);
	}

	public void testGetFilenameForThumbs() {
		IndexingAPI.hmCacheNames.clear();
		String subdirName = "thumbs";
		String ext = "jpg";
		String fileName = prepareFilename("vids", "whatever whatover/really.jpg");
		String res =  IndexingAPI.getFilename(fileName, subdirName, ext);
		// Even when thumbs and jpg are asked for, an input already under vids is expected to stay
		// under C_THUMBS/vids with no extension added.
		assertEquals(C_THUMBS+"/vids/whatever whatover/really.jpg", res);
	}


	/**
	 * Joins tempFolder, the subfolder and the name with "/". The regex "\\\\" matches one
	 * backslash, so a temp folder such as C:\tmp with vids and a/b.jpg gives C:/tmp/vids/a/b.jpg.
	 */
	private String prepareFilename(String subdirName, String filename) {
		String tempDir = CommonConfig.instance().tempFolder();
		tempDir = tempDir.replaceAll("\\\\", "/");
		String dir = tempDir + "/" + subdirName;
		dir = dir.replaceAll("\\\\", "/");
		String fileName = dir + "/"+ filename;
		return fileName;
	}


}
