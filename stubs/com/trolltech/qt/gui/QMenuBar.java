// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

public class QMenuBar extends QWidget {
    public QMenuBar(QWidget parent) {
        super(parent);
    }
}
