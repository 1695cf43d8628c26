// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QPoint;

public class QContextMenuEvent extends QInputEvent {
    private final QPoint pos, globalPos;

    public QContextMenuEvent(QPoint pos, QPoint globalPos) {
        this.pos = pos;
        this.globalPos = globalPos;
    }

    public final QPoint pos() {
        return pos;
    }

    public final QPoint globalPos() {
        return globalPos;
    }
}
