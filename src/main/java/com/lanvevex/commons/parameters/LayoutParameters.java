/*
 * Shared base for layout settings that draw a small preview image of where pictures will sit.
 * Subclasses build the preview by computing cell rectangles with getRectanglesPaged or
 * getRectanglesNotPaged and then painting them with renderLayout or renderNotPagedLayout. Both
 * compute methods end in getRectangles, which sizes square cells to fit the grid and centres them
 * on the image.
 */
package com.lanvevex.commons.parameters;

import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QColor;
import com.trolltech.qt.gui.QFont;
import com.trolltech.qt.gui.QImage;
import com.trolltech.qt.gui.QPainter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class LayoutParameters implements Serializable
{
	
	private static final long serialVersionUID = -734972909891260229L;

	public abstract QImage createPreviewLayout();
	
	/**
	 * Writes "No preview" centred on the image; the painter is ended so the image can be used
	 * afterwards.
	 */
	protected void renderNoPreview(int w, int h, QImage img)
	{
		QPainter p = new QPainter(img);
		p.drawText(new QRect(0, 0, w, h),
				Qt.AlignmentFlag.AlignHCenter.value() | Qt.AlignmentFlag.AlignVCenter.value(), "No preview");
		p.end();
	}
	
	
	/**
	 * Paints each rectangle as a light grey square with a dark outline and, when it is large
	 * enough, its 1-based number centred inside.
	 */
	protected void renderLayout(QImage img, int margin, List<QRect> lRects)
	{
		QColor colorBlack = QColor.black;
		QColor colorImage = new QColor(216, 216, 216);
		QColor colorNumber = new QColor(80, 80, 80);
		
		QPainter p = new QPainter(img);
		for (int i = 1; i <= lRects.size(); i++)
		{
			p.setBrush(colorImage);
			p.setPen(colorNumber);
			QRect rectImage = lRects.get(i-1);
			p.drawRect(rectImage);
			p.setPen(colorNumber);
			// Font height is two thirds of the cell height inside the margin; a 58-pixel cell with
			// margin 1 gives 2 * 56 / 3 = 37.
			int fontsize = 2 * (rectImage.height() - 2 * margin) / 3;					
			// Cells too small for a font over 4 pixels are drawn without a number.
			if (fontsize > 4)
			{
				QFont font = p.font();
				font.setBold(true);
				font.setPixelSize(fontsize);
				p.setFont(font);				
				p.drawText(
					rectImage, 
					Qt.AlignmentFlag.AlignHCenter.value() | Qt.AlignmentFlag.AlignVCenter.value(),
					i + "");
			}			
		}
		p.end();
	}


	/**
	 * Draws borderless grey cells numbered from 1, with "..." in the last cell; unlike
	 * renderLayout, numbers are drawn at every size.
	 */
	protected void renderNotPagedLayout(QImage img, int margin, List<QRect> lRects)
	{
		QColor colorImage = new QColor(216, 216, 216);
		QColor colorNumber = new QColor(80, 80, 80);
		
		QPainter p = new QPainter(img);
		for (int i = 1; i <= lRects.size(); i++)
		{
			p.setBrush(colorImage);
			p.setPen(colorImage);
			QRect rectImage = lRects.get(i-1);
			p.drawRect(rectImage);
			p.setPen(colorNumber);
			QFont font = p.font();
			font.setBold(true);
			int fontsize = 2 * (rectImage.height() - 2 * margin) / 3;				
			font.setPixelSize(fontsize);
			p.setFont(font);
			
			if (i == lRects.size())
				p.drawText(rectImage, Qt.AlignmentFlag.AlignHCenter.value() | Qt.AlignmentFlag.AlignVCenter.value(), "...");
			else
				
				p.drawText(rectImage, Qt.AlignmentFlag.AlignHCenter.value() | Qt.AlignmentFlag.AlignVCenter.value(), i + "");			
		}
		p.end();
	}


	/**
	 * Maps an image count to a grid, putting the longer side along the wider dimension; 6 gives 3
	 * by 2 when landscape and 2 by 3 otherwise. Counts not listed leave both sizes at 0, so
	 * getRectangles returns an empty list.
	 */
	public List<QRect> getRectanglesPaged(int w, int h, int margin, int nbImagesPerPage, int fontHeight, float space_columns)
	{
		List<QRect> lRects = new ArrayList<QRect>();
		
		int nbColumns = 0;
		int nbRows = 0;
		switch(nbImagesPerPage)
		{
		case 1: 
			nbColumns=1; nbRows=1; 
			break;
		case 2:
			if(w > h)
			{
				nbColumns=2; nbRows=1;
			}
			else
			{
				nbColumns=1; nbRows=2;
			}
			break;
		case 3:
			if(w > h)
			{
				nbColumns=3; nbRows=1;
			}
			else
			{
				nbColumns=1; nbRows=3;
			}
			break;
		case 4:
			if(w > h)
			{
				nbColumns=2; nbRows=2;
			}
			else
			{
				nbColumns=2; nbRows=2;
			}
			break;
		case 6:
			if(w > h)
			{
				nbColumns=3; nbRows=2;
			}
			else
			{
				nbColumns=2; nbRows=3;
			}			
			break;
		case 9: 
			if(w > h)
			{
				nbColumns=3; nbRows=3;
			}
			else
			{
				nbColumns=3; nbRows=3;
			}			
			break;

		case 12: 
			if(w > h)
			{
				nbColumns=4; nbRows=3;
			}
			else		
			{
				nbColumns=3; nbRows=4;
			}			
			break;

		case 16: nbColumns=4; nbRows=4; break;

		case 20: 
			if(w > h)
			{
				nbColumns=5; nbRows=4;
			}
			else		
			{
				nbColumns=4; nbRows=5;
			}			
			break;

		case 25: nbColumns=5; nbRows=5; break;

		case 30: 
			if(w > h)
			{
				nbColumns=6; nbRows=5;
			}
			else		
			{
				nbColumns=5; nbRows=6;
			}			
			break;

		case 36: nbColumns=6; nbRows=6; break;

		case 42: 
			if(w > h)
			{
				nbColumns=7; nbRows=6;
			}
			else		
			{
				nbColumns=6; nbRows=7;
			}
			break;

		case 49: nbColumns=7; nbRows=7; break;

		case 56: 
			if(w > h)
			{
				nbColumns=8; nbRows=7;
			}
			else		
			{
				nbColumns=7; nbRows=8;
			}			
			break;

		case 64: nbColumns=8; nbRows=8; break;

		}
		return getRectangles(w, h, margin, nbImagesPerPage, lRects, nbColumns, nbRows, fontHeight, space_columns);
	}
	
	
	/**
	 * Always uses four rows, so the grid holds 4 * nbColumns cells; zero columns yields an empty
	 * list.
	 */
	public List<QRect> getRectanglesNotPaged(int w, int h, int margin, int nbColumns, float space_columns)
	{
		List<QRect> lRects = new ArrayList<QRect>();
		int nbRows = 4;
		
		if(nbColumns == 0 || nbRows == 0)
			return lRects;
		
		return getRectangles(w, h, margin, nbRows * nbColumns, lRects, nbColumns, nbRows, 0, space_columns);
	}
	

	/**
	 * Appends nbImagesPerPage square cells to lRects row by row and returns the same list. For a
	 * 120 by 156 page with 4 images, margin 1, fontHeight 2 and no spacing, the grid is 2 by 2 and
	 * the cell size is min(60, 76) - 2 = 58.
	 */
	protected List<QRect> getRectangles(int w, int h, int margin, int nbImagesPerPage, List<QRect> lRects, int nbColumns,
			int nbRows, int fontHeight, float space_columns)
	{
		if(nbColumns == 0 || nbRows == 0)
			return lRects;
		
		// Sides above 312 pixels lose 64 pixels before the cell size is computed, leaving a border
		// on large previews.
		int h2 = h>312 ? h-64 : h;
		int w2 = w>312 ? w-64 : w;	
		// The column spacing factor times the width is cut to an int and then divided by the cell
		// count, so small factors round down to 0.
		int space = (int) (w*space_columns)/(nbColumns*nbRows);
		int sizeImage = Math.min(w2/nbColumns-space*nbColumns, h2/nbRows-fontHeight-space*nbRows);
		sizeImage -= 2 * margin;
		// Clamped so each cell is at least 2 pixels, giving a drawn width of at least 1.
		if (sizeImage < 2)
			sizeImage = 2;

		int currentCol = 0;
		int currentRow = 0;
		
		// Starts at the largest possible origin so the first cell's coordinates become the minimum
		// of the bounding box.
		QRect bigRect = new QRect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
		
		for (int i = 1; i <= nbImagesPerPage; i++)
		{
			int ximage = margin + currentCol * (sizeImage+space);
			int yimage = margin + currentRow * (sizeImage+space + fontHeight);
			QRect rectImage = new QRect(ximage, yimage, sizeImage - 1, sizeImage - 1);
			lRects.add(rectImage);
			currentCol++;
			if (currentCol == nbColumns)
			{
				currentCol = 0;
				currentRow++;
			}
			if(rectImage.x() < bigRect.x() ) bigRect.setX(rectImage.x());
			if(rectImage.y() < bigRect.y() ) bigRect.setY(rectImage.y());
			// Setting x and y on the initial rectangle leaves a huge width and height, so the
			// first cell resets them before the right and bottom edges are extended.
			if(i==1)
			{
				bigRect.setWidth(1);
				bigRect.setHeight(1);
			}
			if(rectImage.width()+rectImage.x() > bigRect.width()+bigRect.x() ) bigRect.setWidth(rectImage.width()+rectImage.x()-bigRect.x());
			if(rectImage.height()+rectImage.y() > bigRect.height()+bigRect.y() ) bigRect.setHeight(rectImage.height()+rectImage.y()-bigRect.y());
		}
		
		// In the 2 by 2 example the cells span 115 by 117, so the offsets are (120 - 115) / 2 = 2
		// and (156 - 117) / 2 = 19, and each cell moves by one less than that.
		int dx = (w - bigRect.width())/2;
		int dy = (h - bigRect.height())/2;
		
		for (int i = 1; i <= nbImagesPerPage; i++)
		{
			 QRect rectImage = lRects.get(i-1);
			 rectImage.translate(dx-1, dy-1);
		}
		return lRects;
	}
}
