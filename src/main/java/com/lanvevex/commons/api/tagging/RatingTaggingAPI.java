/*
 * Writes one integer as the XMP Rating of each file in a batch and reads ratings back as a map
 * from path to integer. It uses the inherited writeTag and readTag, and MetadataUtil to parse what
 * was read.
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

public class RatingTaggingAPI extends TaggingAPI {

  public static boolean tag(List<String> batch, Integer intValue) {
    boolean bRes = true;
    // An empty batch returns true without touching intValue, so a null rating throws
    // NullPointerException only when the batch has entries.
    if (batch.size() > 0) {
      bRes = bRes && writeTag(batch, "XMP", "Rating", intValue.toString());
    }
    return bRes;
  }

  public static Map<String, Integer> readTag(List<String> lPaths) {
    Map<String, Integer> hmRatings = new HashMap<String, Integer>();
    String groupid = "XMP";
    String strRating = readTag(lPaths, groupid, "Rating");

    // An empty list also takes this branch, since only a size of exactly one uses the single-file
    // parser.
    if (lPaths.size() != 1) {
      // several files
      Vector<Properties> vProperties = MetadataUtil.parseMetadatasMany(strRating, groupid);
      for (Properties properties : vProperties) {
        // Each parsed entry carries its own file name, which becomes its key in the map.
        String path = properties.getProperty("Contenta|||FileName");
        String value = properties.getProperty("XMP|||Rating");
        setRating(hmRatings, value, path);
      }
      // add unrated entries
      for (String path : lPaths) {
        if (hmRatings.get(path) == null)
          setRating(hmRatings, "0", path);
      }
    }
    else {
      // one file
      String path = lPaths.get(0);
      Properties prop = MetadataUtil.parseMetadataOneFile(strRating, groupid, path);
      String value = prop.getProperty("XMP|||Rating");
      setRating(hmRatings, value, path);
    }
    return hmRatings;
  }

  /**
   * A missing or non-numeric value becomes 0, because Integer.valueOf throws NumberFormatException
   * for null as well as for text; e.g. "4" gives 4 and "abc" gives 0.
   */
  private static void setRating(Map<String, Integer> hmRatings, String strRating, String path) {
    int rating = 0;
    try {
      rating = Integer.valueOf(strRating);
    } catch (NumberFormatException e) { }
    hmRatings.put(path, rating);
  }

  /**
   * @return true if its extension is in the list of XMP extensions
   */
  public static boolean isTaggable(String filename) {
    String ext = FileUtil.getExtension(filename);
    List<String> lXMPsExtensions = Arrays.asList(TaggingAPI.extension_xmp);
    if (lXMPsExtensions.contains(ext.toLowerCase()))
      return true;
    else
      return false;
  }
}
