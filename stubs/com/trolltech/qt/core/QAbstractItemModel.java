// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Subclasses implement index/parent/rowCount/columnCount/data; begin/end calls move the persistent indexes.
package com.trolltech.qt.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class QAbstractItemModel extends QObject {
    public final Signal2<QModelIndex, QModelIndex> dataChanged = new Signal2<QModelIndex, QModelIndex>();
    public final Signal3<Qt.Orientation, Integer, Integer> headerDataChanged = new Signal3<Qt.Orientation, Integer, Integer>();
    public final Signal0 layoutAboutToBeChanged = new Signal0();
    public final Signal0 layoutChanged = new Signal0();
    public final Signal0 modelReset = new Signal0();
    public final Signal3<QModelIndex, Integer, Integer> rowsAboutToBeInserted = new Signal3<QModelIndex, Integer, Integer>();
    public final Signal3<QModelIndex, Integer, Integer> rowsInserted = new Signal3<QModelIndex, Integer, Integer>();
    public final Signal3<QModelIndex, Integer, Integer> rowsAboutToBeRemoved = new Signal3<QModelIndex, Integer, Integer>();
    public final Signal3<QModelIndex, Integer, Integer> rowsRemoved = new Signal3<QModelIndex, Integer, Integer>();
    public final Signal3<QModelIndex, Integer, Integer> columnsAboutToBeInserted = new Signal3<QModelIndex, Integer, Integer>();
    public final Signal3<QModelIndex, Integer, Integer> columnsInserted = new Signal3<QModelIndex, Integer, Integer>();

    final List<QPersistentModelIndex> persistent = new ArrayList<QPersistentModelIndex>();
    private final List<Object[]> moves = new ArrayList<Object[]>();
    private QModelIndex changeParent;
    private int changeFirst, changeLast;

    public QAbstractItemModel() {
    }

    public QAbstractItemModel(QObject parent) {
        super(parent);
    }

    public abstract QModelIndex index(int row, int column, QModelIndex parent);

    public abstract QModelIndex parent(QModelIndex child);

    public abstract int rowCount(QModelIndex parent);

    public abstract int columnCount(QModelIndex parent);

    public abstract Object data(QModelIndex index, int role);

    public final QModelIndex index(int row, int column) {
        return index(row, column, null);
    }

    public final int rowCount() {
        return rowCount(null);
    }

    public final int columnCount() {
        return columnCount(null);
    }

    public final Object data(QModelIndex index) {
        return data(index, Qt.ItemDataRole.DisplayRole);
    }

    public Object headerData(int section, Qt.Orientation orientation, int role) {
        return role == Qt.ItemDataRole.DisplayRole ? Integer.valueOf(section + 1) : null;
    }

    public Qt.ItemFlags flags(QModelIndex index) {
        return index == null ? new Qt.ItemFlags() : new Qt.ItemFlags(Qt.ItemFlag.ItemIsSelectable, Qt.ItemFlag.ItemIsEnabled);
    }

    public boolean setData(QModelIndex index, Object value, int role) {
        return false;
    }

    public final boolean setData(QModelIndex index, Object value) {
        return setData(index, value, Qt.ItemDataRole.EditRole);
    }

    public final boolean setData(int row, int column, Object value) {
        return setData(index(row, column), value, Qt.ItemDataRole.DisplayRole);
    }

    public boolean insertRows(int row, int count, QModelIndex parent) {
        return false;
    }

    public final boolean insertRows(int row, int count) {
        return insertRows(row, count, null);
    }

    public boolean insertColumns(int column, int count, QModelIndex parent) {
        return false;
    }

    public final boolean insertColumns(int column, int count) {
        return insertColumns(column, count, null);
    }

    public boolean removeRows(int row, int count, QModelIndex parent) {
        return false;
    }

    public final boolean removeRow(int row) {
        return removeRows(row, 1, null);
    }

    protected final QModelIndex createIndex(int row, int column) {
        return new QModelIndex(row, column, null, this);
    }

    protected final QModelIndex createIndex(int row, int column, Object pointer) {
        return new QModelIndex(row, column, pointer, this);
    }

    /** Views drop everything they know about the model; persistent indexes become invalid. */
    protected final void reset() {
        for (QPersistentModelIndex p : persistent) p.index = null;
        persistent.clear();
        // This stub emits only modelReset, while Qt's reset also emits modelAboutToBeReset before
        // the persistent indexes are invalidated.
        modelReset.emit();
    }

    protected final List<QModelIndex> persistentIndexList() {
        List<QModelIndex> list = new ArrayList<QModelIndex>();
        for (QPersistentModelIndex p : persistent) list.add(p.index);
        return list;
    }

    protected final void changePersistentIndex(QModelIndex from, QModelIndex to) {
        for (QPersistentModelIndex p : new ArrayList<QPersistentModelIndex>(persistent)) {
            if (!p.index.equals(from)) continue;
            p.index = to;
            if (to == null) persistent.remove(p);
        }
    }

    protected final void beginInsertRows(QModelIndex parent, int first, int last) {
        begin(rowsAboutToBeInserted, parent, first, last, true, true);
    }

    protected final void endInsertRows() {
        end(rowsInserted);
    }

    protected final void beginRemoveRows(QModelIndex parent, int first, int last) {
        begin(rowsAboutToBeRemoved, parent, first, last, true, false);
    }

    protected final void endRemoveRows() {
        end(rowsRemoved);
    }

    protected final void beginInsertColumns(QModelIndex parent, int first, int last) {
        begin(columnsAboutToBeInserted, parent, first, last, false, true);
    }

    protected final void endInsertColumns() {
        end(columnsInserted);
    }

    /** Works out, while the model is still unchanged, where each persistent index goes (null: removed). */
    private void begin(Signal3<QModelIndex, Integer, Integer> signal, QModelIndex parent, int first, int last,
            boolean rows, boolean insert) {
        signal.emit(parent, first, last);
        changeParent = parent;
        changeFirst = first;
        changeLast = last;
        moves.clear();
        int n = last - first + 1;
        for (QPersistentModelIndex p : persistent) {
            QModelIndex i = p.index;
            if (!insert && removed(i, parent, first, last, rows)) {
                moves.add(new Object[] { p, null });
                continue;
            }
            int pos = rows ? i.row() : i.column();
            if (pos < first || !Objects.equals(parent(i), parent)) continue;
            pos += insert ? n : -n;
            moves.add(new Object[] { p, createIndex(rows ? pos : i.row(), rows ? i.column() : pos, i.internalPointer()) });
        }
    }

    private boolean removed(QModelIndex i, QModelIndex parent, int first, int last, boolean rows) {
        for (QModelIndex c = i; c != null; c = parent(c)) {
            int pos = rows ? c.row() : c.column();
            if (pos >= first && pos <= last && Objects.equals(parent(c), parent)) return true;
        }
        return false;
    }

    private void end(Signal3<QModelIndex, Integer, Integer> signal) {
        for (Object[] m : moves) {
            QPersistentModelIndex p = (QPersistentModelIndex) m[0];
            p.index = (QModelIndex) m[1];
            if (p.index == null) persistent.remove(p);
        }
        moves.clear();
        signal.emit(changeParent, changeFirst, changeLast);
    }
}
