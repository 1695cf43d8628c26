// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

public class QScrollArea extends QAbstractScrollArea {
    private QWidget widget;

    public QScrollArea() {
    }

    public final QWidget widget() {
        return widget;
    }

    /** The widget shown becomes a child; the one it replaces is disposed. */
    public final void setWidget(QWidget widget) {
        if (this.widget != null && this.widget != widget) this.widget.dispose();
        this.widget = widget;
        if (widget != null) widget.setParent(this);
    }
}
