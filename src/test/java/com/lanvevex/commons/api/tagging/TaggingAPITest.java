/*
 * Checks how TaggingAPI handles null arguments and gives other tests a helper for comparing
 * metadata maps. testWriteTagForNull passes null for each writeTag argument in turn and expects a
 * NullPointerException every time.
 */
package com.lanvevex.commons.api.tagging;

import com.lanvevex.commons.metadata.AbstractMetadata;
import com.lanvevex.commons.metadata.Metadata;
import com.lanvevex.commons.metadata.MetadataMap;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class TaggingAPITest extends TestCase
{

  @Override
  protected void setUp() throws Exception
  {
    super.setUp();

  }

  @Override
  protected void tearDown() throws Exception
  {
    super.tearDown();
  }

  public final void testWriteTagForNull()
  {
    List<String> lPaths = new ArrayList<String>();
    String groupId = "GPS";
    String strTag = AbstractMetadata.GPS_TAGS[0];
    String strValue = "Jane";
    
    try
    {
      // A null list fails inside createPathStr while looping over it.
      TaggingAPI.writeTag(null, groupId, strTag, strValue);
      fail("should trigger NPE");
    }
    catch (NullPointerException e)
    {
      assertTrue("should trigger NPE",true);
    }
    
    try
    {
      // With the empty list, a null group, tag or value reaches trim() before ExifTool is called,
      // so no file is touched.
      TaggingAPI.writeTag(lPaths, null, strTag, strValue);
      fail("should trigger NPE");
    }
    catch (NullPointerException e)
    {
      assertTrue("should trigger NPE",true);
    }
    
    try
    {
      TaggingAPI.writeTag(lPaths, groupId, null, strValue);
      fail("should trigger NPE");
    }
    catch (NullPointerException e)
    {
      assertTrue("should trigger NPE",true);
    }
    
    try
    {
      TaggingAPI.writeTag(lPaths, groupId, strTag, null);
      fail("should trigger NPE");
    }
    catch (NullPointerException e)
    {
      assertTrue("should trigger NPE",true);
    }
  }

  public static void assertMetadataMapEquals(String path, MetadataMap hmData, MetadataMap map)
  {
    // Only keys of the expected map are checked, so extra entries in the actual map still pass;
    // each failure message names the path.
    for (Object key : hmData.keySet())
    {
      String strkey = (String) key;
      Metadata expected = hmData.get(strkey);

      Metadata actual = map.get(strkey);

      assertEquals(path, expected, actual);
    }
  }

}
