package com.lanvevex.commons.api;

import com.lanvevex.commons.collection.ColorHisto;
import com.lanvevex.commons.parameters.SummarizeParameters;

import java.util.Arrays;

/**
 * Similarity profile of the one-per-second frames of a video, the input of
 * Segmentation.createFromSimilarityProfile.
 */
public class FastSim
{
	/**
	 * Entry i is the colour-histogram distance (ColorHisto.compareHistograms, higher means less
	 * alike) between frame i and frame i+1, the frames taken in name order (%08d.jpg), so n frames
	 * give n-1 entries. The histograms are cached the way VideoSegment.create reads them.
	 */
	public static Double[] run(String tempFolder, String[] names, SummarizeParameters params)
	{
		String[] frames = names.clone();
		Arrays.sort(frames);
		Double[] colsim = new Double[Math.max(frames.length - 1, 0)];
		ColorHisto previous = null;
		for (int i = 0; i < frames.length; i++)
		{
			ColorHisto histo = IndexingAPI.loadColorHisto(tempFolder + "/" + frames[i], null);
			if (previous != null)
				colsim[i - 1] = ColorHisto.compareHistograms(previous, histo);
			previous = histo;
		}
		return colsim;
	}
}
