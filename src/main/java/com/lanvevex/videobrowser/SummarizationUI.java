package com.lanvevex.videobrowser;

/**
 * Callbacks for the start and end of summarization of a file.
 */
public interface SummarizationUI {
	public void summarizationStarted(String fileName);
	public void summarizationFinished(String fileName, int keyframe);
}
