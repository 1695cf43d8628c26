/*
 * Page layout options for printing several images per page, plus a foreground colour stored as
 * three int components. The preview draws a 120 by 156 page outline, landscape when isPortrait is
 * false, and overlays numbered cells from the grid chosen for nbImagesPerPage.
 */
package com.lanvevex.commons.parameters;

import com.trolltech.qt.core.QRect;
import com.trolltech.qt.gui.QBrush;
import com.trolltech.qt.gui.QColor;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QPen;

import java.util.List;

public class PageLayoutParameters extends LayoutParameters
{
	private static final long serialVersionUID = -6488174786917648267L;
	
	/**
	 * Defaults describe one image per page on a portrait page at 300, with a black foreground.
	 */
	public boolean isPortrait = true;
	public String pageSize = "A4 [210x297 mm]";
	public int nbImagesPerPage = 1;
	
	public int resolution = 300;	
	public float spacebetweencolumns;
	public int r=0;
	public int g=0;
	public int b=0;
	
	@Override
	public QImage createPreviewLayout()
	{
		// Landscape previews swap the two sides so the page is wider than it is tall.
		int w, h;
		if(this.isPortrait)
		{
			w = 120;
			h = 156;			
		}
		else
		{
			h = 120;
			w = 156;
		}
		
		QImage img = new QImage(w, h, QImage.Format.Format_ARGB32);
		QColor color = new QColor(245, 245, 245);
		QPainter p = new QPainter(img);
		p.fillRect(0, 0, w, h, new QBrush(color));
		p.setPen(new QPen(QColor.black));
		p.drawRect(0, 0, w - 1, h - 1);
		p.end();

		// A zero or negative image count yields just the empty page outline.
		if (nbImagesPerPage <= 0)
			return img;

		int margin = 1;
		// A font height of 2 reserves a small gap under each row of cells.
		List<QRect> lRects = this.getRectanglesPaged(w, h, margin, nbImagesPerPage, 2, this.spacebetweencolumns);
		renderLayout(img, margin, lRects);
		return img;
	}
	
	public QColor foreground()
	{
		return new QColor(r, g, b);
	}
	
	/**
	 * Only red, green and blue are copied, so alpha is not kept.
	 */
	public void setForeground(QColor color)
	{
		this.r = color.red();
		this.g = color.green();
		this.b = color.blue();
	}
}
