package com.lanvevex.commons.parameters;

import java.io.Serializable;

/**
 * Options of a video summary and of its export. outputType is 0 for one large image, 1 for a
 * sequence of images and 2 for PDF pages; scale runs from 0 to 99.
 */
public class SummarizeParameters implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String format;
	public String outputdir;
	public int widthThumbnail;
	public int heightThumbnail;
	public int scale;
	public int outputType;
	public String destImage;
	public String destPrefix;
	public ImageLayoutParameters imageLayoutParams;
	public PageLayoutParameters pagesLayoutParams;
}
