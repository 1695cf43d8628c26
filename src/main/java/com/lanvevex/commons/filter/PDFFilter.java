/*
 * Accepts names ending in ".pdf" in any case and exposes its one-entry list, which AllImageFilter
 * merges into its combined image extensions.
 */
package com.lanvevex.commons.filter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * PDF filter.
 */
public class PDFFilter implements FilenameFilter {

	/**
	 * PDF extension
	 */
	private static final String[] extension = { "pdf" };

	@Override
	public boolean accept(File file, String filename) {

		if (filename == null || filename.length() == 0)
			return false;
		// Lowercasing first lets "REPORT.PDF" match the lowercase entry.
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
