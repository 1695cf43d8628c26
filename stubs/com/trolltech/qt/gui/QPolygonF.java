// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.core.QPointF;
import com.trolltech.qt.core.QRectF;

public class QPolygonF {
    final List<QPointF> points = new ArrayList<QPointF>();

    public void add(double x, double y) {
        points.add(new QPointF(x, y));
    }

    public QRectF boundingRect() {
        if (points.isEmpty()) return new QRectF();
        double x0 = Double.MAX_VALUE, y0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
        for (QPointF p : points) {
            x0 = Math.min(x0, p.x());
            y0 = Math.min(y0, p.y());
            x1 = Math.max(x1, p.x());
            y1 = Math.max(y1, p.y());
        }
        return new QRectF(x0, y0, x1 - x0, y1 - y0);
    }
}
