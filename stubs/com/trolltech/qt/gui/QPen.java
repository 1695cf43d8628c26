// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import java.awt.BasicStroke;

public class QPen {
    /** A pen that draws nothing (Qt.PenStyle.NoPen). */
    public static final QPen NoPen = new QPen(null);
    private QColor color;
    private int width;

    public QPen() {
        this(QColor.black);
    }

    public QPen(QColor color) {
        this.color = color;
    }

    public void setColor(QColor color) {
        if (this != NoPen) this.color = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    QColor color() {
        return color;
    }

    /** Width 0 is Qt's one-pixel cosmetic pen. */
    BasicStroke stroke() {
        return new BasicStroke(Math.max(1, width), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);
    }
}
