package com.lanvevex.commons.api.tagging;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.DynamicConfig;
import com.lanvevex.commons.api.ExternalAPI;
import com.lanvevex.commons.api.ImageAPI;
import com.lanvevex.commons.api.MusicAPI;
import com.lanvevex.commons.api.VideoAPI;
import com.lanvevex.commons.metadata.AbstractMetadata;
import com.lanvevex.commons.metadata.Metadata;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.util.FileUtil;
import com.lanvevex.commons.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The tagging API class
 *
 */
public class TaggingAPI
{
  /**
   * The end-of-block separator in the ExifTool output.
   */
  static final String STR_SEPARATOR2 = "========";
  /**
   * The default number of files read per ExifTool call.
   */
  static final int intSizePackets = 30;

  /**
   * The tag namespace for ID3.
   */
  public static final String ID3 = "ID3";

  /**
   * The tag namespace for XMP.
   */
  public static final String XMP = "XMP";

  /**
   * The time tag.
   */
  public static final String TIME = "Create Date";
  /**
   * The keyword tag.
   */
  public static final String KEYWORDS = "Scene";
  /**
   * The rating tag.
   */
  public static final String RATING = "Rating";

  /**
   * The Enum ErrorCode.
   */
  public enum ErrorCode
  {
	
	OK
	{
	  public String toString()
	  {
		return ("No errors occured.");
	  }
	},
	
	NOT_LOADABLE_INPUT
	{
	  public String toString()
	  {
		return ("Could not load the input image.");
	  }
	},
	
	NOT_LOADABLE_RAW
	{
	  public String toString()
	  {
		return ("Could not load the RAW image.");
	  }
	},
	
	ERROR_WHILE_LABELING
	{
	  public String toString()
	  {
		return ("Could not annotate the image.");
	  }
	},
	
	COULD_NOT_CREATE_TEMP
	{
	  public String toString()
	  {
		return ("Could not create temp folder. \nNo disk space?");
	  }
	},
	
	CANNOT_OVERWRITE
	{
	  public String toString()
	  {
		return ("The file already exists in the output directory. \nCannot overwrite.");
	  }
	},
	
	CANNOT_READ
	{
	  public String toString()
	  {
		return ("Could not read the source file.");
	  }
	},
	
	CANNOT_WRITE
	{
	  public String toString()
	  {
		return ("Could not write to the destination file.");
	  }
	},
	
	COULD_NOT_CREATE_DIR
	{
	  public String toString()
	  {
		return ("Could not create the output directory.");
	  }
	},
	
	INTERRUPTED
	{
	  public String toString()
	  {
		return ("Operations aborted.");
	  }
	}
  };

  /** The file extensions considered unknown by ExifTool. */
  public final static String[] unknown_exiftool =
  { "pcx", "xpm", "tga" };

  /** The file extensions for XMP. */
  public final static String[] extension_xmp =
  { "jpg", "jp2", "tiff", "tif", "png", "miff", "ps", "pdf", "psd", "dng" };

  /** The file extensions for ID3. */
  public final static String[] extension_id3 =
  { "mp3", "aiff", "ogg", "flac", "ape" };


  /**
   * Conver to a list.
   * 
   * @param str
   *          the string containing keywords separated by comma
   * 
   * @return the list
   */
  protected static List<String> convertToList(String str)
  {
    List<String> list = new ArrayList<String>();
    if (str != null)
    {
      String[] split = str.split(",");
      for (String s : split)
      {
        s = s.trim();
        list.add(s);
      }
      return list;
    }
    else
      return list;
  }

  /**
   * Change the keyword
   * 
   * @param lPaths
   *          the image or video filename
   * @param groupId
   *          the group id
   * @param strTag
   *          the tag
   * @param keyword_old
   *          the old keyword
   * @param keyword_new
   *          the new keyword
   * 
   * @return true, if successful
   */
  public static boolean changeTag(List<String> lPaths, String groupId, String strTag, String keyword_old, String keyword_new)
  {
    boolean b1 = deleteTag(lPaths, groupId, strTag, keyword_old);
    boolean b2 = addTag(lPaths, groupId, strTag, keyword_new);
    if (b1 && b2)
      return true;
    else
      return false;
  }

  /**
   * Delete the keyword in the batch of files
   * 
   * @param lPaths
   *          the image or video filename
   * @param groupId
   *          the group id
   * @param strTag
   *          the tag
   * @param strValue
   *          the keyword
   * 
   * @return true, if successful
   */
  public static boolean deleteTag(List<String> lPaths, String groupId, String strTag, String strValue)
  {
    String strPath = createPathStr(lPaths);
    strTag = strTag.trim();
    strTag = strTag.replaceAll(" ", "");
    String params = " -overwrite_original " + "-" + groupId + ":" + strTag + "-=" + "\"" + escapeQuotes(strValue) + "\" " + strPath;
    int res = ExternalAPI.executeExifTool(params);
    if (res == 0)
      return true;
    else
      return false;
  }

  /**
   * Add the keyword in a list of files.
   * 
   * @param lPaths
   *          the image or video absolute filename
   * @param groupId
   *          the group id
   * @param strTag
   *          the tag
   * @param strValue
   *          the keyword
   * 
   * @return true, if successful
   */
  public static boolean addTag(List<String> lPaths, String groupId, String strTag, String strValue)
  {
    String strPath = createPathStr(lPaths);
    strTag = strTag.trim();
    strTag = strTag.replaceAll(" ", "");

    String params = " -overwrite_original " + "-" + groupId + ":" + strTag + "+=" + "\"" + escapeQuotes(strValue) + "\" " + strPath;
    int res = ExternalAPI.executeExifTool(params);
    if (res == 0)
      return true;
    else
      return false;
  }

  /**
   * Write the tag value
   * 
   * @param lPaths
   *          the image or video filename
   * @param groupId
   *          the group id
   * @param strTag
   *          the tag
   * @param strValue
   *          the value
   * 
   * @return true, if successful
   */
  public static boolean writeTag(List<String> lPaths, String groupId, String strTag, String strValue)
  {
    String strPath = createPathStr(lPaths);

    groupId = groupId.trim();
    strTag = strTag.trim();
    strTag = strTag.replaceAll(" ", "");
    strValue = strValue.trim();
    String params = " -overwrite_original " + "-" + groupId + ":" + strTag + "=" + "\"" + escapeQuotes(strValue) + "\" " + strPath;
    int res = ExternalAPI.executeExifTool(params);
    if (res == 0)
      return true;
    else
      return false;
  }

  /**
   * Change the metadata.
   * 
   * @param lPaths
   *          the batch of files
   * @param hmData
   *          the metadata to write
   * 
   * @return true, if successful
   */
  public static boolean writeTag(List<String> lPaths, MetadataMap hmData)
  {
    String strPath = createPathStr(lPaths);
    String params = createParamsStr(hmData);
    params = " -overwrite_original " + params + " " + strPath;
    int res = ExternalAPI.executeExifTool(params);
    if (res == 0)
      return true;
    else
      return false;
  }

  /**
   * Read the metadata.
   * 
   * @param lPaths
   *          the batch of files
   * @param groupId
   *          the group id
   * @param strTag
   *          the tag
   * 
   * @return the string
   */
  public static String readTag(List<String> lPaths, String groupId, String strTag)
  {
    String value = "";
    if (lPaths.size() == 1)
    {
      String path = lPaths.get(0);
      try
      {
        value = ExternalAPI.readFromExifTool(groupId, strTag, createPathStr(path));
      }
      catch (ExifToolException e)
      {
        System.out.println(e.message);
      }
    }
    else
      value = robustExifTool(lPaths, groupId, strTag);
    return value;
  }

  /**
   * The robust method for reading metadata that does not support heterogeneous or too big batches.
   * 
   * @param lPaths
   *          the l paths
   * @param groupId
   *          the group id
   * @param strTag
   *          the tag
   * 
   * @return the string
   */
  private static String robustExifTool(List<String> lPaths, String groupId, String strTag)
  {
    StringBuffer buffer = new StringBuffer();
    List<String> lFileList = new ArrayList<String>();
    lFileList.addAll(lPaths);
    List<String> lRemaining = new ArrayList<String>();
    int sizePackets = TaggingAPI.intSizePackets;
    if (lPaths.size() > 2 * TaggingAPI.intSizePackets)
      sizePackets = 2 * TaggingAPI.intSizePackets;
    while (lFileList.size() > 0)
    {
      lRemaining.clear();
      StringBuffer bufFilenames = new StringBuffer();
      if (lFileList.size() > 0)
      {
        if (lFileList.size() >= sizePackets)
        {
          for (int i = sizePackets - 1; i >= 0; i--)
          {
            addToRobustPathList(lFileList, lRemaining, bufFilenames, i);
            lFileList.remove(i);
          }
        }
        else
        {
          for (int i = lFileList.size() - 1; i >= 0; i--)
          {
            addToRobustPathList(lFileList, lRemaining, bufFilenames, i);
            lFileList.remove(i);
          }
        }
        try
        {
          buffer.append(ExternalAPI.readFromExifTool(groupId, strTag, bufFilenames.toString()));
        }
        catch (ExifToolException e)
        {
          // Fall back to reading the files of the packet one by one
          sizePackets = TaggingAPI.intSizePackets;
          final String STR_SEPARATOR = "=======";
          final String STR_SEPARATOR2 = "========";
          for (String path : lRemaining)
          {
            try
            {
              buffer.append(STR_SEPARATOR + " " + path + "\r\n");
              buffer.append(ExternalAPI.readFromExifTool(groupId, strTag, createPathStr(path)));
              buffer.append(STR_SEPARATOR2 + "\r\n");
            }
            catch (ExifToolException e1)
            {
              System.out.println(e1.message);
            }
          }
        }
      }
    }
    return buffer.toString();

  }

  /**
   * Adds the specified path in list only if this extension can be managed by our ExifTool process.
   * 
   * @param lFileList
   *          the l file list
   * @param lRemaining
   *          the l remaining
   * @param bufFilenames
   *          the buf filenames
   * @param i
   *          the i
   */
  private static void addToRobustPathList(List<String> lFileList, List<String> lRemaining, StringBuffer bufFilenames,
      int i)
  {
    List<String> listUnknown = Arrays.asList(TaggingAPI.unknown_exiftool);
    String path = lFileList.get(i);
    String ext = FileUtil.getExtension(path.toLowerCase());
    if (!listUnknown.contains(ext))
    {
      bufFilenames.append(" \"");
      bufFilenames.append(escapeQuotes(path));
      bufFilenames.append("\"");
      lRemaining.add(path);
    }
  }

  /**
   * Creates the path string of a batch of files.
   * 
   * @param batch
   *          the batch
   * 
   * @return the batch of files, separated by spaces and double quoted.
   */
  public static String createPathStr(List<String> batch)
  {
    String strPath = "";
    for (String str : batch)
    {
      String strFilename = createPathStr(str);
      strPath = strFilename + " " + strPath;
    }
    return strPath;
  }

  /**
   * Creates the path string.
   * 
   * @param path
   *          the path
   * 
   * @return the file path, double quoted.
   */
  public static String createPathStr(String path)
  {
    return '"' + escapeQuotes(path) + '"';
  }

  /**
   * Escapes the characters of a value placed between double quotes that the shell would interpret.
   * 
   * @param value
   *          the value
   * 
   * @return the escaped value
   */
  static String escapeQuotes(String value)
  {
    if (Util.isMac())
      return value.replaceAll("([\"\\\\$`])", "\\\\$1");
    return value.replace("\"", "\\\"");
  }

  /**
   * Error.
   * 
   * @param strError
   *          the error
   */
  protected static void error(String strError)
  {
    System.out.println(strError);
  }

  /**
   * The metadata has a value that is different than the void string.
   * 
   * @param hmData
   *          the metadata
   * @param groupid
   *          the group id
   * @param key
   *          the tag
   * 
   * @return true, if successful
   */
  protected static boolean hasValue(MetadataMap hmData, String groupid, String key)
  {
    Metadata metadata = hmData.get(groupid, key);
    if (metadata != null && metadata.value != null && metadata.value.length() > 0)
      return true;
    return false;
  }

  /**
   * Creates the command line parameters for writing the specified metadata.
   * 
   * @param hmData
   *          the metadata
   * 
   * @return the command line parameter
   */
  protected static String createParamsStr(MetadataMap hmData)
  {
    String strParams = "";

    for (String tag : AbstractMetadata.PHOTO_TAGS)
      if (hasValue(hmData, XMP, tag))
        strParams += "-" + XMP + ":" + tag + "=" + '"' + escapeQuotes(hmData.get(XMP, tag).value) + '"' + " ";

    for (String tag : AbstractMetadata.VIDEO_TAGS)
      if (hasValue(hmData, XMP, tag))
        strParams += "-" + XMP + ":" + tag + "=" + '"' + escapeQuotes(hmData.get(XMP, tag).value) + '"' + " ";

    for (String tag : AbstractMetadata.MUSIC_TAGS)
      if (hasValue(hmData, ID3, tag))
        strParams += "-" + ID3 + ":" + tag + "=" + '"' + escapeQuotes(hmData.get(ID3, tag).value) + '"' + " ";

    return strParams;
  }

  /**
   * Creates the metadata hash map from the ExifTool textual output.
   * 
   * @param batch
   *          the batch of files
   * @param groupid
   *          the group id
   * @param exifToolOutput
   *          the ExifTool textual output
   * 
   * @return the metadata hash maps for each file
   */
  protected static Map<String, MetadataMap> createMapFromExifToolOutput(List<String> batch, String groupid,
      String exifToolOutput)
  {
    Map<String, MetadataMap> hmPathMusic = new HashMap<String, MetadataMap>();
    if (exifToolOutput == null || exifToolOutput.length() == 0)
      return hmPathMusic;
    if (batch.size() == 1)
    {
      for (String path : batch)
      {
        path = path.replaceAll("\\\\", "/");
        MetadataMap hmMusic = TaggingAPI.parseMetadataOneFile(exifToolOutput, groupid, path);
        hmPathMusic.put(path, hmMusic);
        // Dynamic config update
        DynamicConfig.instance().addMetadatas(path, hmMusic);
      }
      return hmPathMusic;
    }
    else
    {
      List<MetadataMap> vMaps = TaggingAPI.parseMetadatasMany(exifToolOutput, groupid);
      for (MetadataMap hmMusic : vMaps)
      {
        hmPathMusic.put(hmMusic.path, hmMusic);
        // Dynamic config update
        DynamicConfig.instance().addMetadatas(hmMusic.path, hmMusic);
      }
    }
    // Security -> it misses some metadata. We fill the hashmap with empty metadata.
    for (String path : batch)
    {
      path = path.replaceAll("\\\\", "/");
      if (hmPathMusic.get(path) == null)
      {
        MetadataMap hmMusic = new MetadataMap();
        hmMusic.path = path;
        hmPathMusic.put(hmMusic.path, hmMusic);
      }
    }
    
    return hmPathMusic;
  }

  /**
   * Parses the metadata for one file.
   * 
   * @param strMetadata
   *          the output of ExifTool
   * @param group
   *          the wanted group id
   * @param filename
   *          the filename
   * 
   * @return the metadata in the hash map
   */
  public static MetadataMap parseMetadataOneFile(String strMetadata, String group, String filename)
  {
    if (strMetadata == null)
      return null;
    MetadataMap map = new MetadataMap();
    StringTokenizer stline = new StringTokenizer(strMetadata, "\r\n");
    String groupid = group;
    while (stline.hasMoreTokens())
    {
      String thisLine = stline.nextToken();
      if (thisLine.indexOf("----") == 0)
      {
        groupid = thisLine.substring(4);
        groupid = groupid.substring(0, groupid.indexOf("----"));
        groupid = groupid.trim();
      }
      else
      {
        StringTokenizer st = new StringTokenizer(thisLine, ":");

        String strKey = "";
        String strValue = "";
        if (st.hasMoreTokens())
          strKey = st.nextToken(); // Name

        while (st.hasMoreTokens())
        {
          strValue += st.nextToken();
          if (st.hasMoreTokens())
            strValue += ":";
        }

        strKey = strKey.trim();
        strValue = strValue.trim();
        if (strValue.length() > 0 && strKey.length() > 0)
          map.put(groupid, strKey, strValue);

      }
    }

    map.path = filename.replaceAll("\\\\", "/");

    // Specific metadata management for the program
    map = addContentaTags(filename, map);

    return map;
  }

  /**
   * Add specific tags.
   * 
   * @param filename
   *          the filename
   * @param prop
   *          the metadata
   * 
   * @return the metadata
   */
  private static MetadataMap addContentaTags(String filename, MetadataMap prop)
  {
    prop.put("Contenta", "FileName", filename.replaceAll("\\\\", "/"));

    if (ImageAPI.isImage(filename))
    {
      // Set the default empty strings
      prop = setDefaultEmptyString(prop, XMP, "Creator");
      prop = setDefaultEmptyString(prop, XMP, "Description");
      prop = setDefaultEmptyString(prop, XMP, "Location");
      prop = setDefaultEmptyString(prop, XMP, "Subject");
      prop = setDefaultEmptyString(prop, XMP, "Title");
    }
    if (MusicAPI.isMusic(filename))
    {
      // Set the default empty strings
      prop = setDefaultEmptyString(prop, ID3, "Album");
      prop = setDefaultEmptyString(prop, ID3, "Artist");
      prop = setDefaultEmptyString(prop, ID3, "Genre");
      prop = setDefaultEmptyString(prop, ID3, "Title");
      prop = setDefaultEmptyString(prop, ID3, "Track");
      prop = setDefaultEmptyString(prop, ID3, "Year");
    }

    if (VideoAPI.isVideo(filename))
    {
      // Set the default empty strings
      prop = setDefaultEmptyString(prop, "VIDEO", "Cast");
      prop = setDefaultEmptyString(prop, "VIDEO", "Company");
      prop = setDefaultEmptyString(prop, "VIDEO", "Director");
      prop = setDefaultEmptyString(prop, "VIDEO", "Genre");
      prop = setDefaultEmptyString(prop, "VIDEO", "Language");
      prop = setDefaultEmptyString(prop, "VIDEO", "PlotKeywords");
      prop = setDefaultEmptyString(prop, "VIDEO", "PlotOutline");
      prop = setDefaultEmptyString(prop, "VIDEO", "Title");
      prop = setDefaultEmptyString(prop, "VIDEO", "Writers");
    }

    if (prop.get(XMP, "Keywords") == null)
      prop.put(XMP, "Keywords", "");
    if (prop.get(XMP, "Rating") == null)
      prop.put(XMP, "Rating", "0");

    List<String> lKeysCreateDate = new ArrayList<String>();
    lKeysCreateDate.add(XMP + "|||" + TaggingAPI.TIME);
    lKeysCreateDate.add("EXIF|||" + TaggingAPI.TIME);
    lKeysCreateDate.add(ID3 + "|||" + "Year");
    lKeysCreateDate.add("File|||File Modification Date/Time");

    // Specific: in order to count Create Dates
    for (String keyDate : lKeysCreateDate)
    {
      Metadata metaCreateDate = prop.get(keyDate);
      if (metaCreateDate != null && metaCreateDate.value != null && metaCreateDate.value.length() > 0)
      {
        prop.put(XMP, TaggingAPI.TIME, metaCreateDate.value);
        break;
      }
    }

    return prop;
  }

  /**
   * Sets the default empty string.
   * 
   * @param map
   *          the metadata
   * @param strGroup
   *          the group id
   * @param strKey
   *          the tag
   * 
   * @return the metadata
   */
  private static MetadataMap setDefaultEmptyString(MetadataMap map, String strGroup, String strKey)
  {
    Metadata meta = map.get(strGroup, strKey);
    if (meta == null || meta.value == null)
    {
      map.put(strGroup, strKey, "");
    }
    return map;
  }

  /**
   * Parses many metadata.
   * 
   * @param strMetadata
   *          the output of ExifTool
   * @param group
   *          the group id
   * 
   * @return the metadata maps
   */
  public static List<MetadataMap> parseMetadatasMany(String strMetadata, String group)
  {
    List<MetadataMap> lMaps = new ArrayList<MetadataMap>();
    if (strMetadata == null)
      return lMaps;

    String strMetadataA = strMetadata;
    final String STR_SEPARATOR2 = "========";
    final String STR_SEPARATOR = "=======";
    int pos = 0;
    int pos2 = 0;
    while (pos >= 0)
    {
      pos = strMetadataA.indexOf(STR_SEPARATOR);
      pos2 = strMetadataA.indexOf("\r\n", (STR_SEPARATOR + " ").length());
      if (pos2 < 0)
        pos = -1;
      String futureStrMetadata = strMetadataA.substring(pos2 + 1);

      if (pos >= 0 && pos + (STR_SEPARATOR + " ").length() < pos2)
      {
        String filename = strMetadataA.substring(pos + (STR_SEPARATOR + " ").length(), pos2);
        filename = filename.trim();

        // search for other "========" to grab the next block
        int posEndBlock = futureStrMetadata.indexOf(STR_SEPARATOR2);
        String strBlock;
        MetadataMap prop;
        if (posEndBlock == -1)
        {
          strBlock = strMetadataA.substring(pos2);
          prop = parseMetadataOneFile(strBlock, group, filename);
          futureStrMetadata = "";
          pos = -1; // to break the loop
        }
        else
        {
          strBlock = strMetadataA.substring(pos2, pos2 + posEndBlock);
          strBlock = strBlock.trim();
          prop = parseMetadataOneFile(strBlock, group, filename);
          futureStrMetadata = futureStrMetadata.substring(posEndBlock);
        }

        lMaps.add(prop);
      }
      strMetadataA = futureStrMetadata;
    }
    return lMaps;
  }
  
  /**
   * Read all available metadata.
   * 
   * @param batch
   *          the batch of files
   * 
   * @return the metadata hash map for each file
   */
  public static Map<String, MetadataMap> readAllTag(List<String> batch)
  {
    System.out.println(CommonConfig.instance().getInstallDir());
    String exifToolOutput = TaggingAPI.readTag(batch, "*", "*");
    Map<String, MetadataMap> hm = TaggingAPI.createMapFromExifToolOutput(batch, "*", exifToolOutput);
    return hm;
  }
}
