// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.Qt;

public class QScrollBar extends QAbstractSlider {
    public QScrollBar(Qt.Orientation orientation, QWidget parent) {
        super(orientation, parent);
    }
}
