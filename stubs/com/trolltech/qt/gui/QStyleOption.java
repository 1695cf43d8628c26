// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QRect;

public class QStyleOption {
    private QStyle.State state = new QStyle.State(QStyle.StateFlag.State_Enabled);
    private QRect rect = new QRect(0, 0, 0, 0);
    private QPalette palette = new QPalette();

    public final QStyle.State state() {
        return state;
    }

    public final void setState(QStyle.State state) {
        this.state = state;
    }

    public final QRect rect() {
        return rect;
    }

    public final void setRect(QRect rect) {
        this.rect = rect;
    }

    public final QPalette palette() {
        return palette;
    }

    public final void setPalette(QPalette palette) {
        this.palette = palette;
    }
}
