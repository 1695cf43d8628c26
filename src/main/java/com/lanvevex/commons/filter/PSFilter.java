/*
 * Accepts names of either listed extension by suffix, and separately tells whether a name is the
 * ".eps" kind. isEPS uses no instance state. Both accept and isEPS return true for "fig.EPS",
 * while "fig.ps" passes accept only.
 */
package com.lanvevex.commons.filter;

import java.io.File;
import java.io.FilenameFilter;

public class PSFilter implements FilenameFilter {

	/**
	 * Vector format (ps,eps)
	 */
	private static final String[] extension = { "ps", "eps" };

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
	
	
	/**
	 * Same null and empty guard and case folding as accept, but tests only the one suffix.
	 */
	public boolean isEPS(String filename){
		if (filename == null || filename.length() == 0)
			return false;
		
		String filenameTemp = filename.toLowerCase();
		
		if (filenameTemp.endsWith(".eps"))
			return true;
				
				return false;
	}

	public static String[] getExtensions() {
		return extension;
	}

}
