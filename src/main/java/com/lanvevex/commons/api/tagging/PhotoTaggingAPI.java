/*
 * Tags and reads image metadata for batches of files by delegating to the inherited writeTag and
 * readTag; isTaggable limits it to extensions that are both image and XMP extensions.
 */
package com.lanvevex.commons.api.tagging;

import com.lanvevex.commons.filter.AllImageFilter;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.util.FileUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PhotoTaggingAPI extends TaggingAPI {

  public static boolean tag(List<String> batch, MetadataMap hmData) {
    boolean bRes = true;
    // An empty batch writes nothing and returns true; a null batch throws NullPointerException
    // here.
    if (batch.size() > 0) {
      bRes = bRes && writeTag(batch, hmData);
    }
    return bRes;
  }

  public static Map<String, MetadataMap> readTag(List<String> batch) {
    // Unlike the music class, the group passed is "*" rather than a single group.
    String groupid = "*";
    String exifToolOutput = readTag(batch, groupid, "*");

    Map<String, MetadataMap> hmPathMetadatas = createMapFromExifToolOutput(batch, groupid, exifToolOutput);
    return hmPathMetadatas;
  }
  
  /**
   * @return true if format is in image formats
   * @see com.lanvevex.commons.api.tagging.TaggingAPI#isTaggable(java.lang.String)
   */
  public static boolean isTaggable(String filename) {
    String ext = FileUtil.getExtension(filename);
    List<String> lXMPsExtensions = Arrays.asList(TaggingAPI.extension_xmp);
    List<String> lImagesExtensions = Arrays.asList(AllImageFilter.getExtensions());
    if (lXMPsExtensions.contains(ext.toLowerCase()) && lImagesExtensions.contains(ext.toLowerCase())) {
      return true;
    }
    else
      return false;
  }
}
