package com.lanvevex.commons.parameters;

import com.trolltech.qt.gui.QColor;

import java.io.Serializable;

/**
 * Text drawn under a page image: its colour and its file-name pattern (null means the default
 * "%%%name%%%").
 */
public class PDFForegroundParameters implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String pattern;
	public int r = 0;
	public int g = 0;
	public int b = 0;

	/**
	 * Colour is kept as three ints, like PageLayoutParameters.foreground().
	 */
	public QColor color()
	{
		return new QColor(r, g, b);
	}
}
