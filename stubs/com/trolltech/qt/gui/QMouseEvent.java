// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.Qt;

public class QMouseEvent extends QInputEvent {
    private final QPoint pos, globalPos;
    private final Qt.MouseButton button;

    public QMouseEvent(QPoint pos, QPoint globalPos, Qt.MouseButton button) {
        this.pos = pos;
        this.globalPos = globalPos;
        this.button = button;
    }

    public final QPoint pos() {
        return pos;
    }

    public final QPoint globalPos() {
        return globalPos;
    }

    public final int x() {
        return pos.x();
    }

    public final int y() {
        return pos.y();
    }

    public final Qt.MouseButton button() {
        return button;
    }
}
