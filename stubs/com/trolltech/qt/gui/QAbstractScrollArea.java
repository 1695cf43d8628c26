// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.Qt;

public class QAbstractScrollArea extends QFrame {
    private QScrollBar vertical, horizontal;
    private QWidget viewport;
    private Qt.ScrollBarPolicy verticalPolicy = Qt.ScrollBarPolicy.ScrollBarAsNeeded;
    private Qt.ScrollBarPolicy horizontalPolicy = Qt.ScrollBarPolicy.ScrollBarAsNeeded;

    public QAbstractScrollArea() {
    }

    public QAbstractScrollArea(QWidget parent) {
        super(parent);
    }

    /** The area showing the contents: a child kept at the scroll area's size. */
    public final QWidget viewport() {
        if (viewport == null) viewport = new QWidget(this);
        viewport.resize(width(), height());
        return viewport;
    }

    public final QScrollBar verticalScrollBar() {
        if (vertical == null) vertical = new QScrollBar(Qt.Orientation.Vertical, this);
        return vertical;
    }

    public final QScrollBar horizontalScrollBar() {
        if (horizontal == null) horizontal = new QScrollBar(Qt.Orientation.Horizontal, this);
        return horizontal;
    }

    public final Qt.ScrollBarPolicy verticalScrollBarPolicy() {
        return verticalPolicy;
    }

    public final void setVerticalScrollBarPolicy(Qt.ScrollBarPolicy policy) {
        verticalPolicy = policy;
    }

    public final Qt.ScrollBarPolicy horizontalScrollBarPolicy() {
        return horizontalPolicy;
    }

    public final void setHorizontalScrollBarPolicy(Qt.ScrollBarPolicy policy) {
        horizontalPolicy = policy;
    }
}
