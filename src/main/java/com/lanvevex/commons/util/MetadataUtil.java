package com.lanvevex.commons.util;

import com.lanvevex.commons.api.ExternalAPI;
import com.lanvevex.commons.api.ImageAPI;
import com.lanvevex.commons.api.MusicAPI;
import com.lanvevex.commons.api.VideoAPI;
import com.lanvevex.commons.api.tagging.TaggingAPI;
import com.lanvevex.commons.metadata.MetadataMap;

import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Utility class to manage how metadata are collected.
 * 
 */
public class MetadataUtil
{

	public static final String	LINE_SEPARATOR	= "\r\n";
	final static int						intSizePackets	= 30;

	/** Logger for this class */
	protected final static Logger logger = Logger.getLogger(MetadataUtil.class);

	public static boolean isUniqueMetadata(List<MetadataMap> lMaps, String strGroupid, String strKey)
	{
		MetadataMap meta = lMaps.get(0);
		boolean isUnique = true;
		String strUnique = meta.get(strGroupid, strKey).value;

		for (int i = 1; i < lMaps.size(); i++)
		{
			meta = lMaps.get(i);
			String str = meta.get(strGroupid, strKey).value;
			if (!str.equals(strUnique))
			{
				isUnique = false;
			}
		}
		return isUnique;
	}

	/**
	 * Parses metadata returned by exiftool. Exiftool can return metadata about several files.
	 * Returns a Vector of properties.
	 */
	public static Vector<Properties> parseMetadatasMany(String strMetadata)
	{
		// Exiftool can return metadatas of several
		// files.
		// 2 possible cases in case we get the metadata of several files :
		// - global filename : metadata are produced for each filename
		// - individual filename : metadata are produced on one output

		return parseMetadatasMany(strMetadata, "");
	}

	public static Vector<Properties> parseMetadatasMany(String strMetadata, String tag)
	{
		Vector<Properties> vProperties = new Vector<Properties>();

		if (strMetadata == null) return vProperties;

		String strMetadataA;

		// Copy the metadata in strMetadataA
		strMetadataA = strMetadata;

		// Metadata for each file are separated by
		// the given separator
		String STR_SEPARATOR2 = "========";
		String STR_SEPARATOR = "=======";
		int pos = 0;
		int pos2 = 0;

		// Loop over the blocks of metadata, one per file
		while (pos >= 0)
		{
			// Search the start of the next block
			pos = strMetadataA.indexOf(STR_SEPARATOR);

			// Search the end of this block (=== loaded filename).
			pos2 = strMetadataA.indexOf(LINE_SEPARATOR, 8);
			if (pos2 < 0) pos = -1;

			// Create a copy of the rest of the unparsed metadata
			String futureStrMetadata = "";
			futureStrMetadata = strMetadataA.substring(pos2 + 1);

			// Means that we haven't treated all the metadata
			if ((pos >= 0) && (pos + 8 < pos2))
			{
				// Get the filename of the current block
				String filename = "";
				filename = strMetadataA.substring(pos + 8, pos2);
				filename = filename.trim();

				// Search for the next filename or the ======== block
				Properties prop;
				int posEndBlock = futureStrMetadata.indexOf(STR_SEPARATOR2);
				if (posEndBlock == -1)
				{
					String strBlock = strMetadataA.substring(pos2);
					prop = parseMetadataOneFile(strBlock, tag, filename);
					futureStrMetadata = "";
					pos = -1;
				}
				else
				{
					String strBlock = strMetadataA.substring(pos2, pos2 + posEndBlock);
					strBlock = strBlock.trim();
					prop = parseMetadataOneFile(strBlock, tag, filename);
					futureStrMetadata = futureStrMetadata.substring(posEndBlock);
				}

				vProperties.add(prop);
			}

			strMetadataA = futureStrMetadata;
		}

		return vProperties;
	}

	public static Properties parseMetadataOneFile(String strMetadata, String filename)
	{
		return parseMetadataOneFile(strMetadata, "", filename);
	}

	/**
	 * Parses the String strMetadta in a Properties with the following format:
	 * 
	 * (format of exiftool -w filename of the text fil created) ---- Identifier ---- <tag (e.g. ID3, EXIF, etc., see Exiftool dox)> ---- File
	 * Identifier ---- File Name <tag> ---- Encoding Identifier ---- File Mime-type <filename> EXIF>ISO :RGB 1 83 0 <keywords separated by ;> ...
	 * 
	 * 
	 * @param strMetadata
	 *            String to parse.
	 * @param tag
	 *            something like "EXIF", "ID3"
	 * @param filename
	 *            the filename that corresponds to the metadata that must be parsed
	 * @return A Properties with the following format:
	 *         <ul>
	 *         <li>key: EXIF|||ISO, value: "RGB 118 0"</li>
	 *         <li>key: EXIF|||Keywords, value: "man;turtle;mutant turtles; ...."</li>
	 *         </ul>
	 */
	public static Properties parseMetadataOneFile(String strMetadata, String tag, String filename)
	{
		// The metadata here begin with the MetadataGroup (e.g. ---EXIF-- or
		// ---ID3--)
		if (strMetadata == null) return null;

		Properties prop = new Properties();
		StringTokenizer stline = new StringTokenizer(strMetadata, LINE_SEPARATOR);
		String currentTitle = tag;

		// A loop to parse the metadata line by line
		while (stline.hasMoreTokens())
		{
			// Gets one line of the metadata

			String thisLine = stline.nextToken();

			// If the line is starts with "----", this is a new label (EXIF, ID3, etc.)
			if (thisLine.indexOf("----") == 0)
			{
				// wether we have Exiftool --tab or --: , the title string begins at the same place. The trim takes care of the spaces added in
				// %-34s.
				currentTitle = thisLine.substring(4); // Will be MetadataGroup (e.g. EXIF or ID3 etc.)
				currentTitle = currentTitle.substring(0, currentTitle.indexOf("----")); // Remove the trailing ----
				currentTitle = currentTitle.trim();
				
			}
			else // We keep things separated by ":" on the line
			{
				StringTokenizer st = new StringTokenizer(thisLine, ":");

				String strKey = "";
				String strValue = "";

				// A label followed by ":" gives a tag name
				if (st.hasMoreTokens())
				{
					strKey = st.nextToken();
				}

				// Everything else is the value of the tag
				while (st.hasMoreTokens())
				{
					strValue += st.nextToken();
					if (st.hasMoreTokens())
					{
						strValue += ":";
					}
				}

				// We put the tokens in the Properties :
				strKey = strKey.trim();
				strValue = strValue.trim();
				if ((strValue.length() > 0) && (strKey.length()) > 0)
				{
					prop.put(currentTitle + "|||" + strKey, strValue);
				}
			}

		}

		prop = addContentaTags(filename, prop);
		prop = filterUnuseful(prop);
		return prop;
	}

	/**
	 * Use this method to add specific Contenta metadata. These metadata will be used in Contenta's UI.
	 * 
	 * @param prop
	 */
	private static Properties addContentaTags(String filename, Properties prop)
	{
		prop.setProperty("Contenta" + "|||" + "FileName", filename.replaceAll("\\\\", "/"));

		if (ImageAPI.isImage(filename))
		{
			prop = setDefaultEmptyString(prop, "XMP", "Creator");
			prop = setDefaultEmptyString(prop, "XMP", "Description");
			prop = setDefaultEmptyString(prop, "XMP", "Location");
			prop = setDefaultEmptyString(prop, "XMP", "Subject");
			prop = setDefaultEmptyString(prop, "XMP", "Title");
		}

		if (MusicAPI.isMusic(filename))
		{
			prop = setDefaultEmptyString(prop, "ID3", "Album");
			prop = setDefaultEmptyString(prop, "ID3", "Artist");
			prop = setDefaultEmptyString(prop, "ID3", "Genre");
			prop = setDefaultEmptyString(prop, "ID3", "Title");
			prop = setDefaultEmptyString(prop, "ID3", "Track");
			prop = setDefaultEmptyString(prop, "ID3", "Year");
		}

		if (VideoAPI.isVideo(filename))
		{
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

		// Add default Contenta keywords (empty) and rating ("0").
		if (prop.getProperty("XMP" + "|||" + "Keywords") == null)
		{
			prop.setProperty("XMP" + "|||" + "Keywords", "");
		}

		if (prop.getProperty("XMP" + "|||" + "Rating") == null)
		{
			prop.setProperty("XMP" + "|||" + "Rating", "0");
		}

		// Compute a XMP CreateDate, from other tags
		String strXmpCreateDate = prop.getProperty("XMP" + "|||" + "Create Date");

		if (strXmpCreateDate == null)
		{
			String strDate = prop.getProperty("EXIF" + "|||" + "Create Date");
			if (strDate == null)
			{
				strDate = prop.getProperty("ID3" + "|||" + "Year");
				if (strDate == null)
				{
					strDate = prop.getProperty("File" + "|||" + "File Modification Date/Time");
					if (strDate != null)
					{
						prop.setProperty("XMP" + "|||" + "Create Date", strDate);
					}
				}
				else prop.setProperty("XMP" + "|||" + "Create Date", strDate);
			}
			else
			{
				prop.setProperty("XMP" + "|||" + "Create Date", strDate);
			}
		}

		return prop;
	}

	/**
	 * Sets the given metadata to an empty string if it is not set yet.
	 * 
	 * @param prop
	 * @param strGroup
	 * @param strKey
	 * @return the same Properties
	 */
	private static Properties setDefaultEmptyString(Properties prop, String strGroup, String strKey)
	{
		String key = strGroup + "|||" + strKey;
		if (prop.getProperty(key) == null)
		{
			prop.setProperty(key, "");
		}
		return prop;
	}

	/**
	 * remove unuseful metadata (no key is filtered for now)
	 * 
	 * @param prop
	 * @return Properties
	 */
	private static Properties filterUnuseful(Properties prop)
	{
		String[] arrUnusefulKeys =
		{};

		for (String s : arrUnusefulKeys)
		{
			// TODO If needed, to clean properties
		}

		return prop;
	}

	public static MetadataMap getMetadataFilename(String filename, String outputformat)
	{
		MetadataMap hm = new MetadataMap();
		hm.put("File", "File Name", filename);
		hm.put("Contenta", "Output Format", outputformat);
		return hm;
	}

	public static MetadataMap getMetadataCounter(int counter, int nbDigits)
	{
		MetadataMap hm = new MetadataMap();
		hm.put("File", "Counter", counter + "");
		hm.put("File", "Nbdigits", nbDigits + "");
		return hm;
	}

	public static int copyMetadata(String strIn, String strOut)
	{
		String cmd = " -overwrite_original -tagsFromFile " + TaggingAPI.createPathStr(strIn) + " " + TaggingAPI.createPathStr(strOut);
		int res = ExternalAPI.executeExifTool(cmd);
		return res;
	}

	public static List<MetadataMap> loadMetadatas(List<String> lz)
	{
		return null;
	}
}
