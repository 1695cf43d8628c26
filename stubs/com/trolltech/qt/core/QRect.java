// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

public class QRect {
    private int x, y, w, h;

    public QRect() {
    }

    public QRect(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public QRect(QPoint topLeft, QSize size) {
        this(topLeft.x(), topLeft.y(), size.width(), size.height());
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int width() {
        return w;
    }

    public int height() {
        return h;
    }

    public QPoint topLeft() {
        return new QPoint(x, y);
    }

    public QSize size() {
        return new QSize(w, h);
    }

    /** Moves the left edge, keeping the right edge (as Qt does). */
    public void setX(int x) {
        w += this.x - x;
        this.x = x;
    }

    public void setY(int y) {
        h += this.y - y;
        this.y = y;
    }

    public void setWidth(int w) {
        this.w = w;
    }

    public void setHeight(int h) {
        this.h = h;
    }

    public void translate(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public boolean intersects(QRect r) {
        // Any rectangle with zero or negative width or height never intersects here, while Qt only
        // excludes null rectangles and normalizes negative sizes first.
        return !isEmpty() && !r.isEmpty() && r.x < x + w && x < r.x + r.w && r.y < y + h && y < r.y + r.h;
    }

    public QRect intersected(QRect r) {
        int x0 = Math.max(x, r.x), y0 = Math.max(y, r.y), x1 = Math.min(x + w, r.x + r.w), y1 = Math.min(y + h, r.y + r.h);
        return x1 > x0 && y1 > y0 ? new QRect(x0, y0, x1 - x0, y1 - y0) : new QRect();
    }

    public boolean isEmpty() {
        return w <= 0 || h <= 0;
    }

    public boolean equals(Object o) {
        return o instanceof QRect && ((QRect) o).x == x && ((QRect) o).y == y && ((QRect) o).w == w && ((QRect) o).h == h;
    }

    public int hashCode() {
        return ((x * 31 + y) * 31 + w) * 31 + h;
    }
}
