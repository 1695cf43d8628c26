/*
 * Accepts names whose lowercased form ends with a dot and one of four extensions. A name such as
 * "scan.TIFF" passes because it is lowercased before the suffix test.
 */
package com.lanvevex.commons.filter;

import java.io.File;
import java.io.FilenameFilter;

public class MultipageFilter implements FilenameFilter {

	/**
	 * Formats that can hold several pages
	 */
	private static final String[] extension = { "tif", "tiff", "ico", "gif" };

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
		// Returns the shared array, not a copy.
		return extension;
	}

}
