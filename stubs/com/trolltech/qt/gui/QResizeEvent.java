// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QEvent;
import com.trolltech.qt.core.QSize;

public class QResizeEvent extends QEvent {
    private final QSize size, oldSize;

    public QResizeEvent(QSize size, QSize oldSize) {
        this.size = size;
        this.oldSize = oldSize;
    }

    public final QSize size() {
        return size;
    }

    public final QSize oldSize() {
        return oldSize;
    }
}
