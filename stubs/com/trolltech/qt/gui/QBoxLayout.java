// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

public abstract class QBoxLayout extends QLayout {
    public final void addWidget(QWidget w, int stretch) {
        add(new Item(w, stretch, -1, -1, 1, 1));
    }

    public final void addLayout(QLayout layout) {
        add(new Item(layout, 0, -1, -1, 1, 1));
    }

    public final void addStretch() {
        addStretch(0);
    }

    public final void addStretch(int stretch) {
        add(new Item(new QSpacerItem(0, 0, QSizePolicy.Policy.Expanding, QSizePolicy.Policy.Expanding), stretch,
                -1, -1, 1, 1));
    }

    public final void addSpacing(int size) {
        add(new Item(new QSpacerItem(size, size, QSizePolicy.Policy.Fixed, QSizePolicy.Policy.Fixed), 0,
                -1, -1, 1, 1));
    }
}
