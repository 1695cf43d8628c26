// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// A real tree of QStandardItems; an index points at its parent item, cells get an item when first set.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.trolltech.qt.core.QAbstractItemModel;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.core.Qt;

public class QStandardItemModel extends QAbstractItemModel {
    private final QStandardItem root = new QStandardItem();
    private final List<String> horizontalLabels = new ArrayList<String>();

    public QStandardItemModel() {
        this(null);
    }

    public QStandardItemModel(QObject parent) {
        super(parent);
        root.model = this;
    }

    public final QStandardItem invisibleRootItem() {
        return root;
    }

    public final QModelIndex indexFromItem(QStandardItem item) {
        QStandardItem p = item.parent;
        if (p == null || item.model != this) return null;
        for (int r = 0; r < p.rows.size(); r++) {
            int c = p.rows.get(r).indexOf(item);
            if (c >= 0) return createIndex(r, c, p);
        }
        return null;
    }

    /** The item an index stands for (the root for null); null when there is none and create is false. */
    private QStandardItem item(QModelIndex index, boolean create) {
        if (index == null) return root;
        if (index.model() != this) return null;
        QStandardItem p = (QStandardItem) index.internalPointer();
        if (index.row() < 0 || index.row() >= p.rows.size() || index.column() < 0 || index.column() >= p.columns) return null;
        List<QStandardItem> row = p.rows.get(index.row());
        QStandardItem item = row.get(index.column());
        if (item == null && create) {
            item = new QStandardItem();
            item.parent = p;
            item.model = this;
            row.set(index.column(), item);
        }
        return item;
    }

    public QModelIndex index(int row, int column, QModelIndex parent) {
        QStandardItem p = item(parent, false);
        if (p == null || row < 0 || row >= p.rows.size() || column < 0 || column >= p.columns) return null;
        return createIndex(row, column, p);
    }

    public QModelIndex parent(QModelIndex child) {
        return child == null ? null : indexFromItem((QStandardItem) child.internalPointer());
    }

    public int rowCount(QModelIndex parent) {
        QStandardItem p = item(parent, false);
        return p == null ? 0 : p.rows.size();
    }

    public int columnCount(QModelIndex parent) {
        QStandardItem p = item(parent, false);
        return p == null ? 0 : p.columns;
    }

    public Object data(QModelIndex index, int role) {
        QStandardItem item = index == null ? null : item(index, false);
        return item == null ? null : item.data(role);
    }

    public boolean setData(QModelIndex index, Object value, int role) {
        QStandardItem item = index == null ? null : item(index, true);
        if (item == null) return false;
        item.setData(value, role);
        dataChanged.emit(index, index);
        return true;
    }

    public Qt.ItemFlags flags(QModelIndex index) {
        return new Qt.ItemFlags(Qt.ItemFlag.ItemIsSelectable, Qt.ItemFlag.ItemIsEnabled, Qt.ItemFlag.ItemIsEditable,
                Qt.ItemFlag.ItemIsDragEnabled, Qt.ItemFlag.ItemIsDropEnabled);
    }

    public Object headerData(int section, Qt.Orientation orientation, int role) {
        boolean text = role == Qt.ItemDataRole.DisplayRole || role == Qt.ItemDataRole.EditRole;
        if (orientation == Qt.Orientation.Horizontal && text && section >= 0 && section < horizontalLabels.size()) {
            return horizontalLabels.get(section);
        }
        return super.headerData(section, orientation, role);
    }

    public final void setHorizontalHeaderLabels(List<String> labels) {
        // Drops the labels of any columns past the new list, which Qt would keep; those columns
        // fall back to super.headerData.
        horizontalLabels.clear();
        horizontalLabels.addAll(labels);
        if (root.columns < labels.size()) insertColumns(root.columns, labels.size() - root.columns, null);
        headerDataChanged.emit(Qt.Orientation.Horizontal, 0, labels.size() - 1);
    }

    public boolean insertRows(int row, int count, QModelIndex parent) {
        QStandardItem p = item(parent, true);
        if (p == null || count < 1 || row < 0 || row > p.rows.size()) return false;
        beginInsertRows(parent, row, row + count - 1);
        for (int i = 0; i < count; i++) {
            p.rows.add(row, new ArrayList<QStandardItem>(Collections.<QStandardItem>nCopies(p.columns, null)));
        }
        endInsertRows();
        return true;
    }

    public boolean insertColumns(int column, int count, QModelIndex parent) {
        QStandardItem p = item(parent, true);
        if (p == null || count < 1 || column < 0 || column > p.columns) return false;
        beginInsertColumns(parent, column, column + count - 1);
        for (List<QStandardItem> r : p.rows) r.addAll(column, Collections.<QStandardItem>nCopies(count, null));
        p.columns += count;
        endInsertColumns();
        return true;
    }

    public boolean removeRows(int row, int count, QModelIndex parent) {
        QStandardItem p = item(parent, false);
        if (p == null || count < 1 || row < 0 || row + count > p.rows.size()) return false;
        beginRemoveRows(parent, row, row + count - 1);
        // Qt deletes the removed items; here they remain as objects with only their parent
        // cleared, so indexFromItem gives null for them afterwards.
        List<List<QStandardItem>> gone = p.rows.subList(row, row + count);
        for (List<QStandardItem> r : gone) {
            for (QStandardItem i : r) if (i != null) i.parent = null;
        }
        gone.clear();
        endRemoveRows();
        return true;
    }

    public void clear() {
        root.rows.clear();
        root.columns = 0;
        horizontalLabels.clear();
        reset();
    }
}
