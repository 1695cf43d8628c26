/*
 * Accepts only names ending, in any case, with ".pcd". Adding a format needs only a new array
 * entry, since the loop already handles any length.
 */
package com.lanvevex.commons.filter;

import java.io.File;
import java.io.FilenameFilter;

public class PCDFilter implements FilenameFilter {

	/**
	 * extension for PCD format
	 */
	private static final String[] extension = { "pcd" };

	@Override
	public boolean accept(File file, String filename) {

		if (filename == null || filename.length() == 0)
			return false;
		String filenameTemp = filename.toLowerCase();

		// A bare "pcd" with no dot is refused, because the dot is part of the tested suffix.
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
