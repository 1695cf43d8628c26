// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Kept as the list of selected cells rather than as ranges.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.core.QModelIndex;

public class QItemSelection {
    private final List<QModelIndex> indexes;

    public QItemSelection() {
        this(new ArrayList<QModelIndex>());
    }

    QItemSelection(List<QModelIndex> indexes) {
        this.indexes = indexes;
    }

    public List<QModelIndex> indexes() {
        return new ArrayList<QModelIndex>(indexes);
    }
}
