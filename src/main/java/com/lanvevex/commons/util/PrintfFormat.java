package com.lanvevex.commons.util;

import java.util.Locale;

/**
 * C-style formatting of one int with a printf pattern such as "%08d".
 */
public class PrintfFormat {
	private final String format;

	public PrintfFormat(String format) {
		this.format = format;
	}

	/**
	 * Formats with ASCII digits whatever the default locale, since the results are file names.
	 */
	public String sprintf(int value) {
		return String.format(Locale.ROOT, format, value);
	}
}
