// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

public class QRectF {
    private double x, y, w, h;

    public QRectF() {
    }

    public QRectF(double x, double y, double w, double h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public double width() {
        return w;
    }

    public double height() {
        return h;
    }

    /** Moves the left edge, keeping the right edge (as Qt does). */
    public void setX(double x) {
        w += this.x - x;
        this.x = x;
    }

    public void setY(double y) {
        h += this.y - y;
        this.y = y;
    }

    public void setWidth(double w) {
        this.w = w;
    }

    public void setHeight(double h) {
        this.h = h;
    }

    public void translate(double dx, double dy) {
        x += dx;
        y += dy;
    }

    public QRectF translated(double dx, double dy) {
        return new QRectF(x + dx, y + dy, w, h);
    }
}
