// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QAbstractItemModel;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QObject;

public abstract class QAbstractTableModel extends QAbstractItemModel {
    public QAbstractTableModel() {
    }

    public QAbstractTableModel(QObject parent) {
        super(parent);
    }

    public QModelIndex index(int row, int column, QModelIndex parent) {
        boolean in = parent == null && row >= 0 && column >= 0 && row < rowCount(null) && column < columnCount(null);
        return in ? createIndex(row, column) : null;
    }

    public final QModelIndex parent(QModelIndex child) {
        return null;
    }
}
