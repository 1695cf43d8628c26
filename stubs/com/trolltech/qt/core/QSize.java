// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

public class QSize {
    private int w, h;

    public QSize(int w, int h) {
        this.w = w;
        this.h = h;
    }

    public int width() {
        return w;
    }

    public int height() {
        return h;
    }

    public void setWidth(int w) {
        this.w = w;
    }

    public void setHeight(int h) {
        this.h = h;
    }

    /** Scales this size to fit (Keep), to cover (KeepByExpanding) or to equal (Ignore) the given size. */
    public void scale(int tw, int th, Qt.AspectRatioMode mode) {
        if (mode == Qt.AspectRatioMode.IgnoreAspectRatio || w == 0 || h == 0) {
            w = tw;
            h = th;
            return;
        }
        long rw = (long) th * w / h;
        boolean useHeight = mode == Qt.AspectRatioMode.KeepAspectRatio ? rw <= tw : rw >= tw;
        if (useHeight) {
            w = (int) rw;
            h = th;
        } else {
            h = (int) ((long) tw * h / w);
            w = tw;
        }
    }

    public void scale(QSize s, Qt.AspectRatioMode mode) {
        scale(s.w, s.h, mode);
    }

    public boolean equals(Object o) {
        return o instanceof QSize && ((QSize) o).w == w && ((QSize) o).h == h;
    }

    public int hashCode() {
        return 31 * w + h;
    }
}
