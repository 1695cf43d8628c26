package com.lanvevex.commons.ui.video;

/**
 * Something that converts a video with ffmpeg parameters, and can abort the conversion.
 */
public interface VideoConvertable {
	public void convertVideo(String pathIn, String pathOut, String params);

	public void abortVideoConversion();
}
