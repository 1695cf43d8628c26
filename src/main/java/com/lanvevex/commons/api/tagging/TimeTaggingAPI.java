/*
 * Sets and reads the XMP Create Date of image files by calling TaggingAPI's ExifTool helpers: tag
 * writes one date to a whole batch in one call, readTag maps each path to its date, and isTaggable
 * checks the extension against the XMP list.
 */
package com.lanvevex.commons.api.tagging;

import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.MetadataUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class TimeTaggingAPI extends TaggingAPI
{

  public static boolean tag(List<String> batch, String strDate)
  {
    boolean bRes = true;
    // An empty batch never calls ExifTool and returns true; otherwise the result is exactly what
    // writeTag returns.
    if (batch.size() > 0)
    {
      bRes = bRes && writeTag(batch, "XMP", TaggingAPI.TIME, strDate);
    }
    return bRes;
  }

  public static Map<String, String> readTag(List<String> lPaths)
  {
    Map<String, String> hmTimes = new HashMap<String, String>();
    String strTime = readTag(lPaths, "XMP", TaggingAPI.TIME);
    // Zero or several paths go through the multi-file parser and exactly one path through the
    // single-file parser, matching the split that TaggingAPI.readTag makes.
    if (lPaths.size() != 1)
    {
      Vector<Properties> vProperties = MetadataUtil.parseMetadatasMany(strTime, "XMP");
      for (Properties prop : vProperties)
      {
        String path = prop.getProperty("Contenta|||FileName");
        String value = prop.getProperty("XMP|||Create Date");
        hmTimes.put(path, value);
      }
    }
    else
    {
      String path = lPaths.get(0);
      Properties prop = MetadataUtil.parseMetadataOneFile(strTime, "XMP", path);
      String value = prop.getProperty("XMP|||Create Date");
      hmTimes.put(path, value);
    }
    return hmTimes;
  }

  public static boolean isTaggable(String filename)
  {
    String ext = FileUtil.getExtension(filename);
    List<String> lXMPsExtensions = Arrays.asList(TaggingAPI.extension_xmp);
    return lXMPsExtensions.contains(ext.toLowerCase());
  }

}
