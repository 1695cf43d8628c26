// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QMimeData;
import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.Qt;

public class QDragEnterEvent extends QDragMoveEvent {
    public QDragEnterEvent(QPoint pos, QMimeData mimeData, QWidget source, Qt.DropAction proposedAction) {
        super(pos, mimeData, source, proposedAction);
    }
}
