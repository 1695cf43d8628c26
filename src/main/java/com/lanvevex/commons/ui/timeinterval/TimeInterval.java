/*
 * A Qt widget that lets the user pick a sub-range from begin to end on an integer scale, drawn as
 * a bar between two bracket handles above tick marks labelled as durations. While no drag is
 * active, mouse moves set hover flags for the begin handle, the end handle or the bar between
 * them. A left press turns the hovered flag into a drag flag, and later moves convert the pointer
 * x into a value, clamp it with setLimits and emit valueChanged. paintEvent stores the drawing
 * rectangle in cr, and mouseMoveEvent does nothing until that first paint has happened.
 */
package com.lanvevex.commons.ui.timeinterval;

import com.lanvevex.commons.collection.MultiScaleGrouping;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.QSignalEmitter;
import com.trolltech.qt.core.QEvent;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QBrush;
import com.trolltech.qt.gui.QColor;
import com.trolltech.qt.gui.QFontMetrics;
import com.trolltech.qt.gui.QMouseEvent;
import com.trolltech.qt.gui.QPaintEvent;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QPen;
import com.trolltech.qt.gui.QWidget;

public class TimeInterval extends QWidget
{
    private static final QColor selectedColor = QColor.red;
    private static final QColor backgroundColor = QColor.lightGray;
    private static final QColor foregroundColor = QColor.darkGray;

    public QSignalEmitter.Signal0 valueChanged = new QSignalEmitter.Signal0();
    
	/**
	 * Value distance between two scale labels before paintEvent widens it; init sets it to a fifth
	 * of the duration.
	 */
	private int stepping = 25;
	
	private int end;
	private int begin;
	private int max;
	private int min = 0;
	
	/**
	 * Contents rectangle from the last paint, narrowed by 48 px; it stays null until the first
	 * paintEvent.
	 */
	private QRect cr;
	
	private boolean isBeginSelected;
	private boolean isEndSelected;
	private boolean isBeginDragged;
	private boolean isEndDragged;
	
	private boolean isIntervalSelected;
	private boolean isIntervalDragged;
	/**
	 * Pointer x at the press that started an interval drag, moved forward each time a move shifts
	 * the interval.
	 */
	private int originIntervalDragX;
	
	public TimeInterval() 
	{
		this.max = 100;
		this.begin = this.min;
		this.end = this.max;
		
		// Tracking makes move events arrive with no button held, which the hover detection relies
		// on.
		setMouseTracking(true);
		setMinimumHeight(40);
		setToolTip("Select a time interval");
	}
	
	@Override
	public void mouseMoveEvent(QMouseEvent e) 
	{
		int beginX;
		int endX;
		
		if(cr == null)
			return;
		
		if(!isBeginDragged && !isEndDragged && !isIntervalDragged) 
		{
			// Value to pixel is (width + left) * value / max, measured from 0. Example: width 352,
			// left 0, max 200, begin 50 gives x 88.
			beginX = ((cr.width() + cr.x()) * this.begin) / this.max;
			endX = ((cr.width() + cr.x()) * this.end) / this.max;

			// A pointer within 5 px of a handle hovers it; both flags can be set when the handles
			// are close together.
			if(Math.abs(e.x() - beginX) < 5) 
				this.isBeginSelected = true;
			else 
				this.isBeginSelected = false;
			
			if(Math.abs(e.x() - endX) < 5) 
				this.isEndSelected = true;
			else 
				this.isEndSelected = false;
			
			// The bar counts as hovered only strictly between the handles, more than 5 px from
			// each, and with y between 9 and 19, roughly the filled background band.
			if(((Math.abs(e.x() - endX) > 5 && Math.abs(e.x()-beginX) > 5) 
					&& (e.x() > beginX)
					&& (e.x() < endX))
				&& (e.y() > 9 && e.y() < 19)) 
			{
				this.isIntervalSelected = true;
			}
			else 
			{
				this.isIntervalSelected = false;
			}
			
			update();
			super.mouseMoveEvent(e);

			return;
		}
		
		if(isBeginDragged) 
		{
			// Pixel to value, the inverse of the mapping above. Math.max(1, ...) avoids dividing
			// by zero on a zero-width rectangle. Example: x 88, width 352, max 200 gives 50.
			this.begin = (e.x() * this.max) / Math.max(1, cr.width() + cr.x());
			setLimits();
			valueChanged.emit();
		}
		
		if(isEndDragged) 
		{
			this.end = (e.x() * this.max) / Math.max(1, cr.width() + cr.x());
			setLimits();
			valueChanged.emit();
		}
		
		if(this.isIntervalDragged) 
		{
			if(this.begin >= this.min && this.end <= this.max) 
			{
				// delta is the value change for the pixels moved since the previous move event,
				// scaled by max - min. The origin moves only when delta is nonzero, so slow moves
				// accumulate until they add a step.
				int delta = ((e.x() - this.originIntervalDragX) * (max-min)) / Math.max(1, cr.width() + cr.x());
				if(delta != 0)
					this.originIntervalDragX = e.x();
				// At an edge, a move that pushes further out is dropped, so setLimits cannot clamp
				// one side alone and shorten the interval.
				if(!((delta > 0 && this.end == this.max) || (delta < 0 && this.begin == this.min))) 
				{					
					this.begin += delta;					
					this.end += delta;					
				}
			} 
			setLimits();
			
			valueChanged.emit();
		}
		
		update();
		super.mouseMoveEvent(e);		
	}

	/**
	 * Clamps begin into [min, max-1] and end into [min+1, max]; if begin still reaches end, end
	 * becomes begin+4 capped at max. Example: min 0, max 100, begin 99, end 99 gives end 100.
	 */
	private void setLimits() 
	{
		if(this.begin <= this.min) this.begin = this.min;
		if(this.begin >= this.max - 1) this.begin = this.max - 1;
		if(this.end <= this.min + 1) this.end = this.min + 1;
		if(this.end > this.max) this.end = this.max;
		if(this.begin >= this.end) this.end = Math.min(this.begin + 4, this.max);
	}

	@Override
	public void mousePressEvent(QMouseEvent e) 
	{
		// Only a left press on a hovered part starts a drag; any other press clears that drag
		// flag.
		if(this.isBeginSelected && e.button().value() == Qt.MouseButton.LeftButton.value()) 
		{
		    this.isBeginDragged = true;
		} else
		{ 
		    this.isBeginDragged = false;
		}
		
		if(this.isEndSelected && e.button().value() == Qt.MouseButton.LeftButton.value()) 
		{
		    this.isEndDragged = true;
		} else 
		{
			this.isEndDragged = false;
		}
		
		if(this.isIntervalSelected && e.button().value() == Qt.MouseButton.LeftButton.value()) 
		{
		    this.isIntervalDragged = true;			    
		    this.originIntervalDragX = e.x();
		} else 
		{
		    this.isIntervalDragged = false;
		}
		
		update();
		super.mousePressEvent(e);
	}

	@Override
	public void mouseReleaseEvent(QMouseEvent e) 
	{
		this.isBeginDragged = false;
		this.isEndDragged = false;
		this.isIntervalDragged = false;
		update();
		super.mouseReleaseEvent(e);
	}	

	@Override
	public void leaveEvent(QEvent e) 
	{
		this.isBeginDragged = false;
		this.isEndDragged = false;
		this.isIntervalDragged = false;
		this.isBeginSelected = false;
		this.isEndSelected = false;
		this.isIntervalSelected = false;
		update();
	}

	@Override
	public void paintEvent(QPaintEvent e) 
	{
		QPainter painter = new QPainter(this);
		
		painter.setRenderHint(QPainter.RenderHint.SmoothPixmapTransform, true);
		painter.setRenderHint(QPainter.RenderHint.TextAntialiasing, true);
		painter.setRenderHint(QPainter.RenderHint.HighQualityAntialiasing, true);
		painter.setRenderHint(QPainter.RenderHint.Antialiasing, true);
		
		QRect cr = contentsRect();
	    // Leaves 48 px on the right outside the bar and the scale.
	    cr.setWidth(cr.width() - 48);
	    
	    this.cr = cr;
	    
	    painter.fillRect(cr.x(), 8, cr.width()+1, 12, new QBrush(backgroundColor));
	    painter.setPen(QColor.black);
	    
		// Pixels per stepping value. Example: width 352, stepping 25, max 200 gives 44 px.
		int steppingX = Math.max(1, ((cr.width() + cr.x()) * this.stepping) / this.max);
		int baseSteppingX = steppingX;
		String time = Util.convertDurationInSecondsToString(0L);
		
		// widen the scale step until a time label fits between two ticks
		QFontMetrics fm = new QFontMetrics(painter.font());
		int w = fm.width(time);
		
		// Doubles the tick distance up to three times, to at most 8x, until a label plus 10 px
		// fits.
		if(steppingX < w + 10) 
		{
			steppingX *= 2;
			if(steppingX < w + 10) 
			{
				steppingX *= 2;
				if(steppingX < w + 10)
					steppingX *= 2;
			}
		}
		
		// If the distance is more than twice what a label needs, it is halved once.
		if(2 * (w + 10)< steppingX)
			steppingX /= 2;

		int counter = this.min;
		
		for(int x = cr.x(); x <= cr.width() + cr.x(); x += steppingX) 
		{
			drawScale(painter, counter, x);
			// Scales the label step by the same widening factor, so labels stay correct. Example:
			// steppingX 88, base 44, stepping 25 advances counter by 50.
			counter += (this.stepping * steppingX) / baseSteppingX;
		}
		
		drawInterval(painter, cr);
		
		painter.end();
	}

	/**
	 * Draws each handle as a 3 px line from y 0 to 26 with 4 px ticks pointing inward, red when
	 * hovered, and a 1 px bar at y 14 inset 3 px from each handle.
	 */
	private void drawInterval(QPainter painter, QRect cr)
	{
		int beginX = ((cr.width() + cr.x()) * this.begin) / this.max;
		int endX = ((cr.width() + cr.x()) * this.end) / this.max;
			
		painter.save();
		
		QPen pen = new QPen();
		pen.setWidth(3);
		if(isBeginSelected)
		    pen.setColor(selectedColor);
		else 
			pen.setColor(foregroundColor);
		
		painter.setPen(pen);
			
		painter.setRenderHint(QPainter.RenderHint.Antialiasing, false);
		painter.drawLine(beginX, 26, beginX, 0);
		painter.drawLine(beginX, 0, beginX + 4, 0);
		painter.drawLine(beginX, 26, beginX + 4, 26);
		
		if(isEndSelected)
		    pen.setColor(selectedColor);
		else 
			pen.setColor(foregroundColor);
		
		painter.setPen(pen);
		
		painter.drawLine(endX, 26, endX, 0);
		painter.drawLine(endX, 0, endX - 4, 0);
		painter.drawLine(endX, 26, endX - 4, 26);
		
		if(isIntervalSelected)
		    pen.setColor(selectedColor);
		else 
			pen.setColor(foregroundColor);
		
		pen.setWidth(1);
		painter.setPen(pen);
		
		painter.drawLine(beginX + 3, 14, endX - 3, 14);
		painter.setRenderHint(QPainter.RenderHint.Antialiasing, true);
		painter.restore();
	}

	private void drawScale(QPainter painter, int counter, int x)
	{
		painter.drawLine(x, 20, x, 24);
		painter.drawText(x, 36, Util.convertDurationInSecondsToString(counter));
	}
	
	public void setStepping(int stepping) 
	{
		this.stepping = stepping;
	}

	/**
	 * Stores the value without setLimits, so an out-of-range value stays until the next drag.
	 */
	public void setEnd(int endValue)
	{
		this.end = endValue;
		update();		
	}
	
	public void setBeginning(int beginValue)
	{
		this.begin = beginValue;
		update();		
	}

	/**
	 * Neither this nor setMinimum nor setStepping repaints; the new value shows at the next paint.
	 */
	public void setMaximum(int max)
	{
		this.max = max;
	}

	public void setMinimum(int min)
	{
		this.min = min;
	}
	
	public int begin()
	{
		return this.begin;
	}

	public int end()
	{
		return this.end;
	}

	public int maximum()
	{
		return this.max;
	}

	/**
	 * Resets to the full range of the grouping's duration, with a stepping of a fifth of it but at
	 * least 1.
	 */
	public void init(MultiScaleGrouping g)
	{
		setMinimum(0);
		setMaximum(g.duration());
		setBeginning(0);
		setEnd(g.duration());
		setStepping(Math.max(1, g.duration() / 5));
	}
	
	/**
	 * Standalone demo showing an interval from 50 to 155 on a 0 to 200 scale.
	 */
	public static void main(String[] args) {
		QApplication.initialize(args);
		
		TimeInterval ti = new TimeInterval();
		ti.setMinimum(0);
		ti.setMaximum(200);
		ti.setBeginning(50);
		ti.setEnd(155);
		ti.setStepping(25);
		ti.show();
		
		QApplication.exec();
	}

}
