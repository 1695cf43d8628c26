/*
 * Matches image file names against one full extension list and also splits that list into three
 * groups: common, rare, and everything else. The grouping methods walk the full list in its own
 * order and test each entry against commonExt or rareExt. An extension that sits in those two
 * lists but not in the full list therefore never appears in any group.
 */
package com.lanvevex.commons.filter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FreeImageFilter implements FilenameFilter {

	/**
	 * Common format for photo album
	 */
	static final String[] commonExt = { "jpg", "jpeg", "png", "gif", "tiff",
			"tif", "bmp" };

	/**
	 * Rare supported by free image Format like (g3,koa)
	 */
	static final String[] rareExt = { "koa", "g3", "iff", "cut", "dds", "sgi",
			"ras" };
	
	
	
	
	/**
	 * Full list used by accept and by all three grouping methods, so a new extension must be added
	 * here to be matched or grouped at all.
	 */
	private static final String[] extension = { "jpg", "jpeg", "png", "gif",
			"tiff", "tif", "bmp", "psd", "iff", "pcx", "pbm", "pcd", "pgm",
			"ppm", "pnm", "tga", "targa", "wbmp", "xbm", "xpm", "ico", "jng",
			"mng", "koa", "g3", "cut", "dds", "sgi", "ras" };
	

	@Override
	public boolean accept(File file, String filename) {

		if (filename == null || filename.length() == 0)
			return false;
		String filenameTemp = filename.toLowerCase();

		for (String element : extension) {
			if (filenameTemp.endsWith("." + element)) {
				return true;

			}
		}

		return false;
	}

	public static String[] getExtensions() {
		return extension;
	}

	/**
	 * Keeps the full list's order, which with the current data gives jpg, jpeg, png, gif, tiff,
	 * tif, bmp.
	 */
	public static String[] getCommonExtensions() {

		List<String> lExtension = new ArrayList<String>();
		List<String> lCommon = Arrays.asList(commonExt);

		for (String ext : getExtensions()) {
			// Lowercasing lets the membership test still work if an uppercase entry is ever added
			// to the full list.
			final String lowerExtension = ext.toLowerCase();

			if (lCommon.contains(lowerExtension))
				lExtension.add(lowerExtension);

		}

		return lExtension.toArray(new String[0]);
	}

	/**
	 * Complement of the other two groups: psd, pcx and tga land here, while bmp and koa do not.
	 */
	public static String[] getNotCommonExtensions() {

		List<String> lExtension = new ArrayList<String>();
		List<String> lCommon = Arrays.asList(commonExt);
		List<String> lRare = Arrays.asList(rareExt);

		for (String ext : getExtensions()) {
			final String lowerExtension = ext.toLowerCase();

			if (!lCommon.contains(lowerExtension)
					&& !lRare.contains(lowerExtension))
				lExtension.add(lowerExtension);

		}

		return lExtension.toArray(new String[0]);
	}

	/**
	 * Iterating the full list yields iff, koa, g3, cut, dds, sgi, ras, which is the full list's
	 * order rather than rareExt's.
	 */
	public static String[] getRareExtensions() {
		List<String> lExtension = new ArrayList<String>();
		List<String> lRare = Arrays.asList(rareExt);

		for (String ext : getExtensions()) {
			final String lowerExtension = ext.toLowerCase();

			if (lRare.contains(lowerExtension))
				lExtension.add(lowerExtension);

		}

		return lExtension.toArray(new String[0]);
	}

}
