// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

public class QPoint {
    private int x, y;

    public QPoint() {
    }

    public QPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /** Adds p to this point and returns it. */
    public QPoint add(QPoint p) {
        x += p.x;
        y += p.y;
        return this;
    }

    public boolean equals(Object o) {
        return o instanceof QPoint && ((QPoint) o).x == x && ((QPoint) o).y == y;
    }

    public int hashCode() {
        return 31 * x + y;
    }
}
