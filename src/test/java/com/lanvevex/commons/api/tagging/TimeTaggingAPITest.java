/*
 * Round-trips Create Date values through TimeTaggingAPI against a fixed test image folder. Each
 * test builds its batch from that folder, filtered by isTaggable, then writes a date with tag and
 * reads it back with readTag. setUp runs TestHandler's initialisation and tearDown quits the Qt
 * core application.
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

public class TimeTaggingAPITest extends TestCase
{

  List<String> lXMPsExtensions = Arrays.asList(TaggingAPI.extension_xmp);

  @Override
  public void setUp() throws Exception
  {
    TestHandler.initTests();
  }

  @Override
  public void tearDown() throws Exception
  {
    QCoreApplication.quit();
  }

  public final void testTagNullArgs()
  {
    List<String> batch = getAllTestTimeFilenames();
    String time = "2008/01/01 00:00:00";

    try
    {
      TimeTaggingAPI.tag(null, time);
      fail("should trigger NPE");
    }
    catch (NullPointerException e)
    {
      assertTrue("should trigger NPE", true);
    }
    try
    {
      // This case throws only when the folder holds at least one taggable file; with an empty
      // batch, tag returns without ever touching the date.
      TimeTaggingAPI.tag(batch, null);
      fail("should trigger NPE");
    }
    catch (NullPointerException e)
    {
      assertTrue("should trigger NPE", true);
    }
  }

  /**
   * @return the taggable files of the test image folder
   */
  private List<String> getAllTestTimeFilenames()
  {
    List<String> batch = new ArrayList<String>();
    File f = new File("C:/contenta/TestData/image");
    // File.list returns null when the folder is missing, which makes this loop throw.
    for (String name : f.list())
    {
      String path = "C:/contenta/TestData/image/" + name;
      if (TimeTaggingAPI.isTaggable(path))
        batch.add(path);
    }
    return batch;
  }

  public final void testTag()
  {

    List<String> batch = getAllTestTimeFilenames();
    String expectedTime = "2008:01:01 00:00:00Z";

    TimeTaggingAPI.tag(batch, expectedTime);

    Map<String, String> hmPathActual = TimeTaggingAPI.readTag(batch);
    // Only paths present in the returned map are compared; a file missing from the map is not
    // checked.
    for (String path : hmPathActual.keySet())
      if (TimeTaggingAPI.isTaggable(path))
        assertEquals(path, expectedTime, hmPathActual.get(path));

  }

  public final void testTagOneFile()
  {
    List<String> batch = new ArrayList<String>();
    File f = new File("C:/contenta/TestData/image");
    for (String name : f.list())
    {
      String path = "C:/contenta/TestData/image/" + name;
      if (TimeTaggingAPI.isTaggable(path))
      {
        batch.add(path);
        // Stopping at the first match keeps the batch at one file, so readTag takes its
        // single-path branch.
        break;
      }
    }

    String expectedTime = "2008:02:01 00:00:00Z";

    TimeTaggingAPI.tag(batch, expectedTime);

    Map<String, String> hmPathMusic = TimeTaggingAPI.readTag(batch);
    for (String path : hmPathMusic.keySet())
    {
      if (TimeTaggingAPI.isTaggable(path))
        assertEquals(path, expectedTime, hmPathMusic.get(path));
    }
  }

}
