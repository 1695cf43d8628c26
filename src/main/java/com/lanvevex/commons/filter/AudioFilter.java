/*
 * Accepts file names that end, ignoring case, with a dot and one of the listed audio extensions,
 * and getExtensions exposes that same list.
 */
package com.lanvevex.commons.filter;

import java.io.File;
import java.io.FilenameFilter;

public class AudioFilter implements FilenameFilter {

	private static final String[] audio_extension = {"wav", "wma", "m4a",
            "m4r", "aac", "amr", "mp2", "fla", "au", "mp3", "ac3", "ogg", "ape",
            "flac", "pcm", "adpcm", "ram", "ra", "tta", "aiff", "gsm"};

	public boolean accept(File file, String filename) {

		// Null or empty names are refused before lowercasing, which would throw on null.
		if (filename == null || filename.length() == 0)
			return false;
		String filenameTemp = filename.toLowerCase();

		for (String element : audio_extension) {
			// The dot is prepended, so "x.mp3" matches but "xmp3" does not.
			if (filenameTemp.endsWith("." + element)) {
				return true;

			}
		}

		return false;
	}

	public static String[] getExtensions() {
		// Returns the backing array itself, so a caller writing into it changes what accept
		// matches.
		return audio_extension;
	}

}
