/*
 * Cleanlooks style that takes every pixel metric from Plastique, except small icons, which are 26
 * pixels.
 */
package com.lanvevex.videobrowser;

import com.trolltech.qt.gui.QCleanlooksStyle;
import com.trolltech.qt.gui.QPlastiqueStyle;
import com.trolltech.qt.gui.QStyleOption;
import com.trolltech.qt.gui.QWidget;

public class MyStyle extends QCleanlooksStyle {
	
	@Override
	public int pixelMetric(PixelMetric metric, QStyleOption option,
			QWidget widget) {

		// A new Plastique style is built on every call.
		QPlastiqueStyle style = new QPlastiqueStyle();
		int s = style. pixelMetric( metric, option, widget);

		if (metric == PixelMetric. PM_SmallIconSize) { s = 26;}
		return s;
	}
	

}
