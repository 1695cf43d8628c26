/*
 * Layout options for combining images into one picture, with a preview that draws a 156 by 156
 * grid of numbered cells. The grid uses nbColumns and spacebetweencolumns; width and height play
 * no part in the preview.
 */
package com.lanvevex.commons.parameters;

import com.trolltech.qt.core.QRect;
import com.trolltech.qt.gui.QImage;

import java.util.List;

public class ImageLayoutParameters extends LayoutParameters
{
	private static final long serialVersionUID = -330300900894358335L;

	public boolean isOneImage;
	public int nbColumns;
	
	public int width;
	public int height;
	public int spacebetweencolumns;
	
	@Override
	public QImage createPreviewLayout()
	{
		int w = 156;
		int h = 156;
		
		QImage img = new QImage(w, h, QImage.Format.Format_ARGB32_Premultiplied);
		img.fill(0xFFFFFFFF);

		int margin = 2;
		
		// Only the single-image mode gets a grid, built with LayoutParameters' fixed four rows;
		// otherwise the preview just shows the text "No preview".
		if(this.isOneImage)
		{
			List<QRect> lRects = getRectanglesNotPaged(w, h, margin, this.nbColumns, this.spacebetweencolumns);
			renderNotPagedLayout(img, margin, lRects);
		}
		else
			renderNoPreview(w, h, img);
		
		return img;
	}
}
