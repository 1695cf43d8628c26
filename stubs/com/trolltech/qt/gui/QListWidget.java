// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// A list view over its own one-column model of QListWidgetItems.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.Qt;

/**
 * Items are kept in a plain list behind a one-column table model whose root is the null index, and
 * are only ever appended. The view's selection model drives itemSelectionChanged and
 * currentItemChanged, as in Qt.
 */
public class QListWidget extends QListView {
    private final class ItemModel extends QAbstractTableModel {
        public int rowCount(QModelIndex parent) {
            return parent == null ? items.size() : 0;
        }

        public int columnCount(QModelIndex parent) {
            return parent == null ? 1 : 0;
        }

        public Object data(QModelIndex index, int role) {
            return index == null ? null : items.get(index.row()).data(role);
        }

        public Qt.ItemFlags flags(QModelIndex index) {
            return index == null ? super.flags(index) : new Qt.ItemFlags(items.get(index.row()).flags().value());
        }

        void add(QListWidgetItem item) {
            beginInsertRows(null, items.size(), items.size());
            items.add(item);
            endInsertRows();
        }

        void changed(QListWidgetItem item) {
            QModelIndex index = indexFromItem(item);
            if (index != null) dataChanged.emit(index, index);
        }
    }

    public final Signal0 itemSelectionChanged = new Signal0();
    public final Signal2<QListWidgetItem, QListWidgetItem> currentItemChanged = new Signal2<QListWidgetItem, QListWidgetItem>();

    private final List<QListWidgetItem> items = new ArrayList<QListWidgetItem>();
    private final ItemModel itemModel = new ItemModel();

    public QListWidget() {
        this(null);
    }

    public QListWidget(QWidget parent) {
        super(parent);
        setModel(itemModel);
        selectionModel().selectionChanged.connect(itemSelectionChanged);
        selectionModel().currentChanged.connect(this, "currentChanged(QModelIndex,QModelIndex)");
    }

    private void currentChanged(QModelIndex current, QModelIndex previous) {
        currentItemChanged.emit(itemFromIndex(current), itemFromIndex(previous));
    }

    void add(QListWidgetItem item) {
        itemModel.add(item);
    }

    void changed(QListWidgetItem item) {
        itemModel.changed(item);
    }

    final QModelIndex indexFromItem(QListWidgetItem item) {
        int row = items.indexOf(item);
        return row < 0 ? null : itemModel.index(row, 0);
    }

    private QListWidgetItem itemFromIndex(QModelIndex index) {
        return index == null || index.row() >= items.size() ? null : items.get(index.row());
    }

    public final int row(QListWidgetItem item) {
        return items.indexOf(item);
    }

    public final void setCurrentRow(int row) {
        setCurrentIndex(itemModel.index(row, 0));
    }

    public final void setCurrentItem(QListWidgetItem item) {
        setCurrentIndex(indexFromItem(item));
    }

    public final List<QListWidgetItem> selectedItems() {
        List<QListWidgetItem> list = new ArrayList<QListWidgetItem>();
        for (QModelIndex index : selectionModel().selectedIndexes()) list.add(itemFromIndex(index));
        return list;
    }
}
