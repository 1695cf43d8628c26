/*
 * Runs one keyword round trip on two fixed image paths of different formats: clear, add four,
 * change one, delete one, then clear again, reading the keywords back after each step.
 */
package com.lanvevex.commons.api.tagging;

import com.lanvevex.commons.TestHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

public class KeywordsTaggingAPITest extends TestCase {

  private List<String> lPaths;

  protected void setUp() throws Exception {
    super.setUp();
    TestHandler.initTests();
    lPaths = new ArrayList<String>();
    lPaths.add("C:/contenta/TestData/image/loading.jpg");
    lPaths.add("C:/contenta/TestData/image/kissen.jp2");
  }

  protected void tearDown() throws Exception {
    super.tearDown();
  }

  public void testKeywordsJPG() {
    // Tagging with an empty string starts from no keywords, so the counts checked below do not
    // depend on earlier runs.
    assertTrue(KeywordsTaggingAPI.tag(lPaths, ""));
    
    // add new
    assertTrue("could not add keyword", KeywordsTaggingAPI.add(lPaths, "BRUNO"));
    assertTrue(KeywordsTaggingAPI.add(lPaths, "IDA"));
    assertTrue(KeywordsTaggingAPI.add(lPaths, "SAGA"));
    assertTrue(KeywordsTaggingAPI.add(lPaths, "ELSA"));
    Map<String, List<String>> hmKeywords = KeywordsTaggingAPI.readTag(lPaths);
    // Only paths present in the returned map are checked; a path missing from it passes unnoticed.
    for (String path : hmKeywords.keySet()) {
      List<String> keys = hmKeywords.get(path);
      // The keywords must come back in the order they were added.
      assertEquals(keys.get(0), "BRUNO");
      assertEquals(keys.get(1), "IDA");
      assertEquals(keys.get(2), "SAGA");
      assertEquals(keys.get(3), "ELSA");
      assertEquals(keys.size(), 4);
    }
    
    // change one
    assertTrue(KeywordsTaggingAPI.change(lPaths, "ELSA", "LEO"));
    hmKeywords = KeywordsTaggingAPI.readTag(lPaths);
    for (String path : hmKeywords.keySet()) {
      List<String> keys = hmKeywords.get(path);
      assertEquals(keys.get(0), "BRUNO");
      assertEquals(keys.get(1), "IDA");
      assertEquals(keys.get(2), "SAGA");
      assertEquals(keys.get(3), "LEO");
      assertEquals(keys.size(), 4);
    }
    
    // delete one
    assertTrue(KeywordsTaggingAPI.delete(lPaths, "LEO"));
    hmKeywords = KeywordsTaggingAPI.readTag(lPaths);
    for (String path : hmKeywords.keySet()) {
      List<String> keys = hmKeywords.get(path);
      assertEquals(keys.get(0), "BRUNO");
      assertEquals(keys.get(1), "IDA");
      assertEquals(keys.get(2), "SAGA");
      assertEquals(keys.size(), 3);
    }

    // delete rest
    assertTrue(KeywordsTaggingAPI.tag(lPaths, ""));
    hmKeywords = KeywordsTaggingAPI.readTag(lPaths);
    for (String path : hmKeywords.keySet()) {
      List<String> keys = hmKeywords.get(path);
      assertEquals(keys.size(), 0);
    }
  }

}
