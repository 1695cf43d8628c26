/*
 * Accepts names ending in ".psd" in any case. The same extension is also in FreeImageFilter's full
 * list, so such names pass both filters.
 */
package com.lanvevex.commons.filter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Adobe Photoshop filter (PSD).
 */
public class PSDFilter implements FilenameFilter {

	/**
	 * PSD extension
	 */
	private static final String[] extension = { "psd" };

	@Override
	public boolean accept(File file, String filename) {

		// Null or empty names are refused before lowercasing.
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

}
