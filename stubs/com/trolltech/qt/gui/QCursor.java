// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.Qt;

public class QCursor {
    private final Qt.CursorShape shape;

    public QCursor(Qt.CursorShape shape) {
        this.shape = shape;
    }

    public final Qt.CursorShape shape() {
        return shape;
    }
}
