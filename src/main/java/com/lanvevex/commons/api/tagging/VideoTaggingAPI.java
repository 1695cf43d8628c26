package com.lanvevex.commons.api.tagging;

import com.lanvevex.commons.filter.VideoFilter;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.util.FileUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Video tagging class, supports both reading and writting of metadata of Video
 * files The only supported format is - XMP
 */
public class VideoTaggingAPI extends TaggingAPI {

	/**
	 * Tag the supported Video files listed as parameter with the metadata found
	 * in the HashMap hmData. The supported Video format is XMP.
	 *
	 * @param batch
	 *            a List of filenames to tag
	 * @param hmData
	 *            a HashMap where the keys are the metadata fields and the
	 *            values are the value of those metadata
	 */
	public static boolean tag(List<String> batch, MetadataMap hmData) {
		boolean bRes = true;
		// An empty batch skips writeTag and reports success; a null batch throws
		// NullPointerException here, which testTagNullArgs relies on.
		if (batch.size() > 0) {
			bRes = bRes && writeTag(batch, hmData);
		}
		return bRes;
	}

	/**
	 * read the tags for the Video files in batch. The video format handled are
	 * XMP
	 *
	 * @param batch
	 *            A List containing the filenames of the video files to read the
	 *            tags from.
	 * @return hmRes the HashMap where keys are file filenames from the list
	 *         batch, and value is a HashMap which contains: keys are the
	 *         metadata field values are the value of those metadata
	 */
	public static Map<String, MetadataMap> readTag(List<String> batch) {
		String exifToolOutput = readTag(batch, "*", "*");
		return createMapFromExifToolOutput(batch, "*", exifToolOutput);
	}

	/**
	 * Is taggable.
	 *
	 * @param filename
	 *            the filename
	 * @return true, if is taggable
	 */
	public static boolean isTaggable(String filename) {
		String ext = FileUtil.getExtension(filename);
		List<String> lXMPsExtensions = Arrays.asList(extension_xmp);
		// Extensions are lowercased before lookup, so both lists must hold lowercase entries.
		List<String> lVideosExtensions = Arrays.asList(VideoFilter.getExtensions());
		// A file is taggable only when its extension is both an XMP extension and a video filter
		// extension.
		return (lXMPsExtensions.contains(ext.toLowerCase()) && lVideosExtensions.contains(ext.toLowerCase()));
	}

}
