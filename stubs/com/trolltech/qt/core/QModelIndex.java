// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// As in Qt Jambi, an invalid index is null; an index is a plain value made by its model's createIndex.
package com.trolltech.qt.core;

public final class QModelIndex {
    private final int row, column;
    private final Object pointer;
    private final QAbstractItemModel model;

    QModelIndex(int row, int column, Object pointer, QAbstractItemModel model) {
        this.row = row;
        this.column = column;
        this.pointer = pointer;
        this.model = model;
    }

    public int row() {
        return row;
    }

    public int column() {
        return column;
    }

    public Object internalPointer() {
        return pointer;
    }

    public QAbstractItemModel model() {
        return model;
    }

    public QModelIndex parent() {
        return model.parent(this);
    }

    public Object data() {
        return model.data(this, Qt.ItemDataRole.DisplayRole);
    }

    public Object data(int role) {
        return model.data(this, role);
    }

    public QModelIndex sibling(int row, int column) {
        return model.index(row, column, parent());
    }

    public boolean equals(Object o) {
        if (!(o instanceof QModelIndex)) return false;
        QModelIndex i = (QModelIndex) o;
        return i.row == row && i.column == column && i.pointer == pointer && i.model == model;
    }

    public int hashCode() {
        return (row * 31 + column) * 31 + System.identityHashCode(pointer) + System.identityHashCode(model);
    }

    public String toString() {
        return "QModelIndex(" + row + "," + column + ")";
    }
}
