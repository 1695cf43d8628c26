// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public interface QPaintDeviceInterface {
    int width();

    int height();

    /**
     * Stand-in hook: the surface a QPainter draws on. A device without one of its own (a widget: no window is drawn
     * here) is painted into a throw-away off-screen image of its size.
     */
    default Graphics2D beginPaint() {
        return new BufferedImage(Math.max(1, width()), Math.max(1, height()), BufferedImage.TYPE_INT_ARGB).createGraphics();
    }

    /** Stand-in hook: the painter on this device has ended (files are written here). */
    default void endPaint() {
    }
}
