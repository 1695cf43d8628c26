/*
 * Serializable holder of image output options, mostly public fields set directly by callers.
 * equals compares only doReduce, width, height, quality, gamma, doConvert, doPreserveMetadata,
 * doMultipage, is48bits, format and directory; the embedding, animation, preview-extraction,
 * transparency and ffmpeg fields play no part in equality.
 */
package com.lanvevex.commons.parameters;

import java.io.Serializable;

public class BasicParameters implements Serializable
{

	private static final long serialVersionUID = -1210610721092447538L;

	public boolean	doReduce;
	public int		width;
	public int		height;

	public String	format;
	public String	directory;
	/**
	 * New instances start at quality 75 and gamma 1; every other field keeps the Java default.
	 */
	public int		quality					= 75;
	public float	gamma					= 1;
	public boolean	doConvert;
	public boolean	doPreserveMetadata;

	public boolean	doEmbedAsJPEG;
	public boolean	doMultipage;
	public int		animationTime;
	public boolean	is48bits;
	public boolean	onlyExtractPreview;
	public boolean	doManyMultipage;

	public boolean	isTransparentBackground;

	public String	ffmpegParams;

	/**
	 * Returns false at the first differing compared field; gamma is compared with exact float
	 * equality.
	 */
	@Override
	public boolean equals(Object aThat)
	{
		if (this == aThat)
			return true;

		if (!(aThat instanceof BasicParameters))
			return false;

		BasicParameters params = (BasicParameters) aThat;

		// now a proper field-by-field evaluation can be made
		if (this.doReduce != params.doReduce)
			return false;
		if (this.width != params.width)
			return false;
		if (this.height != params.height)
			return false;
		if (this.quality != params.quality)
			return false;
		if (this.gamma != params.gamma)
			return false;
		if (this.doConvert != params.doConvert)
			return false;
		if (this.doPreserveMetadata != params.doPreserveMetadata)
			return false;
		if (this.doMultipage != params.doMultipage)
			return false;
		if (this.is48bits != params.is48bits)
			return false;

		// Two null formats count as equal; a null on one side only counts as different, and the
		// same holds for directory.
		if (this.format == null)
		{
			if (params.format != null)
				return false;
		}
		else if (!this.format.equals(params.format))
			return false;

		if (this.directory == null)
		{
			if (params.directory != null)
				return false;
		}
		else if (!this.directory.equals(params.directory))
			return false;

		return true;
	}

}
