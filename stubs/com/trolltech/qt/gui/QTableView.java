// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Cells are laid out by the section sizes of the two headers, so indexAt finds them.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QAbstractItemModel;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.Qt;

public class QTableView extends QAbstractItemView {
    private final QHeaderView horizontalHeader = new QHeaderView(Qt.Orientation.Horizontal, this);
    private final QHeaderView verticalHeader = new QHeaderView(Qt.Orientation.Vertical, this);

    public QTableView() {
    }

    public QTableView(QWidget parent) {
        super(parent);
    }

    public void setModel(QAbstractItemModel model) {
        super.setModel(model);
        horizontalHeader.setModel(model);
        verticalHeader.setModel(model);
    }

    public final QHeaderView horizontalHeader() {
        return horizontalHeader;
    }

    public final QHeaderView verticalHeader() {
        return verticalHeader;
    }

    public final void setColumnWidth(int column, int width) {
        horizontalHeader.resizeSection(column, width);
    }

    /** The cell under a point of the viewport, or null. */
    public QModelIndex indexAt(QPoint point) {
        int row = verticalHeader.logicalIndexAt(point.y()), column = horizontalHeader.logicalIndexAt(point.x());
        return row < 0 || column < 0 ? null : model().index(row, column, null);
    }
}
