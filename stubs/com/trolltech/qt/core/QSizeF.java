// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

public class QSizeF {
    private final double w, h;

    public QSizeF(double w, double h) {
        this.w = w;
        this.h = h;
    }

    public double width() {
        return w;
    }

    public double height() {
        return h;
    }
}
