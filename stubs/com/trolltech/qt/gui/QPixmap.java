// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class QPixmap implements QPaintDeviceInterface {
    private final QImage image;

    /** Reads a file (or "classpath:" resource); the pixmap is null when it cannot be read. */
    public QPixmap(String fileName) {
        image = new QImage(fileName);
    }

    /** A new pixmap holds transparent black (Qt leaves it uninitialized). */
    public QPixmap(int width, int height) {
        image = new QImage(width, height, QImage.Format.Format_ARGB32_Premultiplied);
    }

    private QPixmap(QImage image) {
        this.image = image;
    }

    public static QPixmap fromImage(QImage image) {
        return new QPixmap(image.copy());
    }

    public QImage toImage() {
        return image.copy();
    }

    public boolean isNull() {
        return image.isNull();
    }

    public int width() {
        return image.width();
    }

    public int height() {
        return image.height();
    }

    public boolean save(String fileName) {
        return image.save(fileName);
    }

    public Graphics2D beginPaint() {
        return image.beginPaint();
    }

    BufferedImage awt() {
        return image.image();
    }
}
