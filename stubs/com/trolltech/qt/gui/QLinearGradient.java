// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.geom.Point2D;

import com.trolltech.qt.core.QPointF;

public class QLinearGradient extends QGradient {
    private final double x1, y1, x2, y2;

    public QLinearGradient(QPointF start, QPointF end) {
        this(start.x(), start.y(), end.x(), end.y());
    }

    public QLinearGradient(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /** Padded beyond the first and last stops, as Qt's default spread. */
    Paint paint() {
        if (stops.isEmpty()) return java.awt.Color.black;
        if (stops.size() == 1 || (x1 == x2 && y1 == y2)) return stops.lastEntry().getValue().awt();
        return new LinearGradientPaint(new Point2D.Double(x1, y1), new Point2D.Double(x2, y2), fractions(), colors());
    }
}
