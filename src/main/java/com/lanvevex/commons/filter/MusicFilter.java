/*
 * Accepts names ending, in any case, with one of six extensions, each also in AudioFilter's list.
 * getExtensions returns the backing array itself.
 */
package com.lanvevex.commons.filter;

import java.io.File;
import java.io.FilenameFilter;

public class MusicFilter implements FilenameFilter {

	/**
	 * Common music formats
	 */
	private static final String[] extension = { "mp3", "wav", "ogg", "m4a",
			"wma", "flac" };

	@Override
	public boolean accept(File file, String filename) {

		// The null check must run first, since toLowerCase on null would throw.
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
