// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QEvent;
import com.trolltech.qt.core.QRect;

public class QPaintEvent extends QEvent {
    private final QRect rect;

    public QPaintEvent(QRect rect) {
        this.rect = rect;
    }

    public final QRect rect() {
        return rect;
    }
}
