// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import java.awt.Color;

public class QColor {
    public static final QColor black = new QColor(0, 0, 0), white = new QColor(255, 255, 255),
            red = new QColor(255, 0, 0), darkGray = new QColor(128, 128, 128), lightGray = new QColor(192, 192, 192),
            transparent = new QColor(0, 0, 0, 0);
    private final int argb;

    /** An RGB value; its alpha is ignored and the color is opaque. */
    public QColor(int rgb) {
        argb = 0xff000000 | rgb;
    }

    public QColor(int r, int g, int b) {
        this(r, g, b, 255);
    }

    public QColor(int r, int g, int b, int a) {
        argb = (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    /**
     * Channels outside 0..255 are clamped here, whereas Qt warns and makes the color invalid
     * instead.
     */
    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    public static QColor fromRgb(int r, int g, int b) {
        return new QColor(r, g, b);
    }

    public static QColor fromRgb(int r, int g, int b, int a) {
        return new QColor(r, g, b, a);
    }

    public static QColor fromRgbF(double r, double g, double b, double a) {
        return new QColor((int) Math.round(r * 255), (int) Math.round(g * 255), (int) Math.round(b * 255), (int) Math.round(a * 255));
    }

    public int red() {
        return (argb >> 16) & 0xff;
    }

    public int green() {
        return (argb >> 8) & 0xff;
    }

    public int blue() {
        return argb & 0xff;
    }

    Color awt() {
        return new Color(argb, true);
    }

    public boolean equals(Object o) {
        return o instanceof QColor && ((QColor) o).argb == argb;
    }

    public int hashCode() {
        return argb;
    }
}
