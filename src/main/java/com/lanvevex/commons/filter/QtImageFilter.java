/*
 * Accepts names ending, in any case, with one of four extensions, all of which FreeImageFilter's
 * full list also holds.
 */
package com.lanvevex.commons.filter;

import java.io.File;
import java.io.FilenameFilter;

public class QtImageFilter implements FilenameFilter {

	/**
	 * Package-private rather than private, so other classes in this package can read or write the
	 * array directly.
	 */
	static final String[] extension = {"jpg","jpeg","bmp","png"};
	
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

}
