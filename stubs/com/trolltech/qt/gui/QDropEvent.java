// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QEvent;
import com.trolltech.qt.core.QMimeData;
import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.Qt;

public class QDropEvent extends QEvent {
    private final QPoint pos;
    private final QMimeData mimeData;
    private final QWidget source;
    private final Qt.DropAction proposedAction;
    private Qt.DropAction dropAction;

    public QDropEvent(QPoint pos, QMimeData mimeData, QWidget source, Qt.DropAction proposedAction) {
        this.pos = pos;
        this.mimeData = mimeData;
        this.source = source;
        this.proposedAction = proposedAction;
        dropAction = proposedAction;
    }

    public final QPoint pos() {
        return pos;
    }

    public final QMimeData mimeData() {
        return mimeData;
    }

    public final QWidget source() {
        return source;
    }

    public final Qt.DropAction proposedAction() {
        return proposedAction;
    }

    public final Qt.DropAction dropAction() {
        return dropAction;
    }

    /**
     * Any action is stored here, while Qt replaces an action that is not among the event's
     * possible actions with the proposed one.
     */
    public final void setDropAction(Qt.DropAction action) {
        dropAction = action;
    }

    public final void acceptProposedAction() {
        dropAction = proposedAction;
        accept();
    }
}
