// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// A cell of a QStandardItemModel: its data by role and its own table of child rows.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.Qt;

public class QStandardItem {
    final Map<Integer, Object> data = new HashMap<Integer, Object>();
    final List<List<QStandardItem>> rows = new ArrayList<List<QStandardItem>>();
    int columns;
    QStandardItem parent;
    QStandardItemModel model;

    public QStandardItem() {
    }

    public QModelIndex index() {
        return model == null ? null : model.indexFromItem(this);
    }

    Object data(int role) {
        return data.get(role == Qt.ItemDataRole.EditRole ? Qt.ItemDataRole.DisplayRole : role);
    }

    void setData(Object value, int role) {
        data.put(role == Qt.ItemDataRole.EditRole ? Qt.ItemDataRole.DisplayRole : role, value);
    }
}
