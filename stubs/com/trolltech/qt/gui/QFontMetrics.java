// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import java.awt.FontMetrics;

import com.trolltech.qt.core.QRect;

public class QFontMetrics {
    private final FontMetrics fm;

    public QFontMetrics(QFont font) {
        fm = QFont.metrics(font.awt());
    }

    public int width(String text) {
        return fm.stringWidth(text);
    }

    /** ascent + descent + 1 (the base line), as Qt counts it. */
    public int height() {
        return fm.getAscent() + fm.getDescent() + 1;
    }

    public QRect boundingRect(String text) {
        return new QRect(0, -fm.getAscent(), fm.stringWidth(text), height());
    }
}
