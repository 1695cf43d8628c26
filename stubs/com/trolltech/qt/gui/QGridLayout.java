// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

public class QGridLayout extends QLayout {
    public final void addWidget(QWidget w, int row, int column) {
        addWidget(w, row, column, 1, 1);
    }

    public final void addWidget(QWidget w, int row, int column, int rowSpan, int columnSpan) {
        add(new Item(w, 0, row, column, rowSpan, columnSpan));
    }

    public final void addLayout(QLayout layout, int row, int column, int rowSpan, int columnSpan) {
        add(new Item(layout, 0, row, column, rowSpan, columnSpan));
    }
}
