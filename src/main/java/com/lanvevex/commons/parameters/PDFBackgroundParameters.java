package com.lanvevex.commons.parameters;

import com.trolltech.qt.gui.QColor;

import java.io.Serializable;

/**
 * Page background: a plain colour (isColorOrImage true, white unless set) or a pattern image
 * laid out with modeBackground (1 stretched, 2 centred, otherwise tiled).
 */
public class PDFBackgroundParameters implements Serializable
{
	private static final long serialVersionUID = 1L;

	public boolean isColorOrImage = true;
	public String backgroundFilename;
	public int modeBackground;
	public int r = 255;
	public int g = 255;
	public int b = 255;

	/**
	 * Colour is kept as three ints, like PageLayoutParameters.foreground().
	 */
	public QColor color()
	{
		return new QColor(r, g, b);
	}
}
