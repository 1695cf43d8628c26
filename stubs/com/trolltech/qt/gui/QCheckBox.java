// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

public class QCheckBox extends QAbstractButton {
    public QCheckBox(String text) {
        this(text, null);
    }

    public QCheckBox(QWidget parent) {
        this("", parent);
    }

    private QCheckBox(String text, QWidget parent) {
        super(text, parent);
        setCheckable(true);
    }
}
