package com.lanvevex.commons.ui.video;

/**
 * Something that cuts [begin, end] (seconds) out of a video, and can abort the cut.
 */
public interface VideoClipable {
	public void clipVideo(String pathIn, String pathOut, int begin, int end);

	public void abortVideoClipping();
}
