/*
 * Accepts names ending in ".svg" in any case and exposes its single-entry list, which
 * AllImageFilter both queries and merges.
 */
package com.lanvevex.commons.filter;

import java.io.File;
import java.io.FilenameFilter;

public class SVGFilter implements FilenameFilter {

	/**
	 * Vector formats (svg)
	 */
	private static final String[] extension = { "svg" };

	@Override
	public boolean accept(File file, String filename) {

		// Returns false for null or empty names instead of throwing.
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
