/*
 * Accepts names ending, in any case, with a dot plus one of three extensions, and hands out that
 * list through getExtensions. AllImageFilter combines this filter with the other image filters.
 */
package com.lanvevex.commons.filter;

import java.io.File;
import java.io.FilenameFilter;

public class JPEG2000Filter implements FilenameFilter {

	private static final String[] extension = { "jp2", "j2k", "sid" };

	@Override
	public boolean accept(File file, String filename) {

		// Null or empty names return false instead of throwing.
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
