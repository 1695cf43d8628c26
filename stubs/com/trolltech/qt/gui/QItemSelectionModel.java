// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// The selection is the finished part plus the part the last command made (replaced when "Current" is given),
// as in Qt; both, and the current index, are persistent indexes of the model.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import com.trolltech.qt.QFlags;
import com.trolltech.qt.QtEnumerator;
import com.trolltech.qt.core.QAbstractItemModel;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.core.QPersistentModelIndex;

public class QItemSelectionModel extends QObject {
    public enum SelectionFlag implements QtEnumerator {
        NoUpdate(0), Clear(1), Select(2), Deselect(4), Toggle(8), Current(16), Rows(32), Columns(64),
        SelectCurrent(18), ToggleCurrent(24), ClearAndSelect(3);
        private final int value;
        SelectionFlag(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public static final class SelectionFlags extends QFlags<SelectionFlag> {
        public SelectionFlags(SelectionFlag... flags) {
            super(flags);
        }
        public SelectionFlags(int value) {
            super(value);
        }
    }

    public final Signal2<QItemSelection, QItemSelection> selectionChanged = new Signal2<QItemSelection, QItemSelection>();
    public final Signal2<QModelIndex, QModelIndex> currentChanged = new Signal2<QModelIndex, QModelIndex>();

    private final QAbstractItemModel model;
    private List<QPersistentModelIndex> done = new ArrayList<QPersistentModelIndex>();
    private List<QPersistentModelIndex> last = new ArrayList<QPersistentModelIndex>();
    private int lastCommand;
    private QPersistentModelIndex current;

    public QItemSelectionModel(QAbstractItemModel model) {
        this(model, null);
    }

    public QItemSelectionModel(QAbstractItemModel model, QObject parent) {
        super(parent);
        this.model = model;
        if (model != null) model.modelReset.connect(this, "reset()");
    }

    public final QModelIndex currentIndex() {
        return current == null ? null : current.index();
    }

    public void setCurrentIndex(QModelIndex index, SelectionFlag... command) {
        setCurrentIndex(index, new SelectionFlags(command));
    }

    public void setCurrentIndex(QModelIndex index, SelectionFlags command) {
        if (command.value() != 0) select(index, command);
        QModelIndex previous = currentIndex();
        if (Objects.equals(index, previous)) return;
        if (current != null) current.dispose();
        current = index == null ? null : new QPersistentModelIndex(index);
        // Qt also emits currentRowChanged and currentColumnChanged here when the row or column
        // changes; this stub has only currentChanged.
        currentChanged.emit(index, previous);
    }

    public void select(QModelIndex index, SelectionFlag... command) {
        select(index, new SelectionFlags(command));
    }

    public void select(QModelIndex index, SelectionFlags command) {
        List<QModelIndex> cells = new ArrayList<QModelIndex>();
        if (index != null) cells.add(index);
        select(new QItemSelection(cells), command);
    }

    public void select(QItemSelection selection, SelectionFlags command) {
        int cmd = command.value();
        if (cmd == 0) return;
        List<QModelIndex> old = selectedIndexes();
        List<QModelIndex> cells = expand(selection.indexes(), cmd);
        if ((cmd & SelectionFlag.Clear.value()) != 0) {
            done = release(done);
            last = release(last);
        }
        if ((cmd & SelectionFlag.Current.value()) == 0) {
            List<QModelIndex> all = selectedIndexes();
            release(done);
            done = persist(all);
            last = release(last);
        }
        if ((cmd & (SelectionFlag.Select.value() | SelectionFlag.Deselect.value() | SelectionFlag.Toggle.value())) != 0) {
            release(last);
            last = persist(cells);
            lastCommand = cmd;
        }
        emitChanged(old);
    }

    /** Forgets the selection and the current index without a signal (the model was reset). */
    public void reset() {
        done = release(done);
        last = release(last);
        if (current != null) current.dispose();
        current = null;
    }

    public final boolean hasSelection() {
        return !selectedIndexes().isEmpty();
    }

    public final boolean isRowSelected(int row, QModelIndex parent) {
        List<QModelIndex> selected = selectedIndexes();
        int columns = model.columnCount(parent);
        for (int c = 0; c < columns; c++) {
            if (!selected.contains(model.index(row, c, parent))) return false;
        }
        return columns > 0;
    }

    public final List<QModelIndex> selectedIndexes() {
        Set<QModelIndex> set = new LinkedHashSet<QModelIndex>(valid(done));
        for (QModelIndex i : valid(last)) {
            if ((lastCommand & SelectionFlag.Toggle.value()) != 0) {
                if (!set.remove(i)) set.add(i);
            } else if ((lastCommand & SelectionFlag.Deselect.value()) != 0) {
                set.remove(i);
            } else {
                set.add(i);
            }
        }
        return new ArrayList<QModelIndex>(set);
    }

    public final List<QModelIndex> selectedRows() {
        return selectedRows(0);
    }

    public final List<QModelIndex> selectedRows(int column) {
        List<QModelIndex> rows = new ArrayList<QModelIndex>();
        for (QModelIndex i : selectedIndexes()) {
            QModelIndex r = model.index(i.row(), column, i.parent());
            if (r != null && !rows.contains(r) && isRowSelected(i.row(), i.parent())) rows.add(r);
        }
        return rows;
    }

    public final QItemSelection selection() {
        return new QItemSelection(selectedIndexes());
    }

    private void emitChanged(List<QModelIndex> old) {
        List<QModelIndex> now = selectedIndexes();
        List<QModelIndex> added = new ArrayList<QModelIndex>(now);
        added.removeAll(old);
        old.removeAll(now);
        if (!added.isEmpty() || !old.isEmpty()) selectionChanged.emit(new QItemSelection(added), new QItemSelection(old));
    }

    /** The cells of the model a command names: whole rows or columns when asked. */
    private List<QModelIndex> expand(List<QModelIndex> indexes, int cmd) {
        List<QModelIndex> cells = new ArrayList<QModelIndex>();
        boolean rows = (cmd & SelectionFlag.Rows.value()) != 0, columns = (cmd & SelectionFlag.Columns.value()) != 0;
        for (QModelIndex i : indexes) {
            if (i == null || i.model() != model) continue;
            QModelIndex parent = i.parent();
            int n = rows ? model.columnCount(parent) : columns ? model.rowCount(parent) : 1;
            for (int k = 0; k < n; k++) {
                QModelIndex c = rows ? model.index(i.row(), k, parent) : columns ? model.index(k, i.column(), parent) : i;
                if (c != null && !cells.contains(c)) cells.add(c);
            }
        }
        return cells;
    }

    private static List<QModelIndex> valid(List<QPersistentModelIndex> list) {
        List<QModelIndex> out = new ArrayList<QModelIndex>();
        for (QPersistentModelIndex p : list) if (p.index() != null) out.add(p.index());
        return out;
    }

    private static List<QPersistentModelIndex> persist(List<QModelIndex> indexes) {
        List<QPersistentModelIndex> out = new ArrayList<QPersistentModelIndex>();
        for (QModelIndex i : indexes) out.add(new QPersistentModelIndex(i));
        return out;
    }

    private static List<QPersistentModelIndex> release(List<QPersistentModelIndex> list) {
        for (QPersistentModelIndex p : list) p.dispose();
        return new ArrayList<QPersistentModelIndex>();
    }
}
