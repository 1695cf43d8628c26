/*
 * Converter that prints the input path, parameter string and output path, or an abort notice,
 * instead of converting.
 */
package com.lanvevex.commons.ui.video;

public class MockupVideoConverter implements VideoConvertable {

	@Override
	public void convertVideo(String pathIn, String pathOut, String params) {
		System.out.println("-i "+pathIn+" "+params+" "+pathOut);
	}

	@Override
	public void abortVideoConversion() {
		System.out.println("aborted");
	}

}
