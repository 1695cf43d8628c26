// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.core.QSize;

public abstract class QAbstractItemDelegate extends QObject {
    public QAbstractItemDelegate() {
    }

    public QAbstractItemDelegate(QObject parent) {
        super(parent);
    }

    public abstract void paint(QPainter painter, QStyleOptionViewItem option, QModelIndex index);

    public abstract QSize sizeHint(QStyleOptionViewItem option, QModelIndex index);
}
