// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import java.awt.Paint;
import java.util.Map;
import java.util.TreeMap;

public abstract class QGradient {
    final TreeMap<Double, QColor> stops = new TreeMap<Double, QColor>();

    public void setColorAt(double pos, QColor color) {
        stops.put(Math.max(0, Math.min(1, pos)), color);
    }

    abstract Paint paint();

    /** Stop fractions (strictly increasing, as Java wants them) and their colors. */
    float[] fractions() {
        float[] f = new float[stops.size()];
        int i = 0;
        for (double d : stops.keySet()) {
            f[i] = i > 0 && (float) d <= f[i - 1] ? Math.nextUp(f[i - 1]) : (float) d;
            i++;
        }
        return f;
    }

    java.awt.Color[] colors() {
        java.awt.Color[] c = new java.awt.Color[stops.size()];
        int i = 0;
        for (Map.Entry<Double, QColor> e : stops.entrySet()) c[i++] = e.getValue().awt();
        return c;
    }
}
