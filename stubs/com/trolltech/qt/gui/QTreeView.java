// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QAbstractItemModel;
import com.trolltech.qt.core.Qt;

public class QTreeView extends QAbstractItemView {
    private final QHeaderView header = new QHeaderView(Qt.Orientation.Horizontal, this);
    private boolean uniformRowHeights, animated;
    private int indentation = 20;

    public QTreeView() {
    }

    public QTreeView(QWidget parent) {
        super(parent);
    }

    public void setModel(QAbstractItemModel model) {
        super.setModel(model);
        header.setModel(model);
    }

    public final QHeaderView header() {
        return header;
    }

    /** Nothing is drawn, so expanding only changes what a painted tree would show. */
    public final void expandAll() {
    }

    public final void setUniformRowHeights(boolean uniform) {
        uniformRowHeights = uniform;
    }

    public final void setAnimated(boolean enable) {
        animated = enable;
    }

    public final void setIndentation(int i) {
        indentation = i;
    }
}
