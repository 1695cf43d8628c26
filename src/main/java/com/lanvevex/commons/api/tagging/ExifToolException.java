package com.lanvevex.commons.api.tagging;

/**
 * Raised when an ExifTool run fails; callers print the public message field.
 */
public class ExifToolException extends Exception {

	private static final long serialVersionUID = 1L;

	public String message;

	public ExifToolException(String message) {
		super(message);
		this.message = message;
	}
}
