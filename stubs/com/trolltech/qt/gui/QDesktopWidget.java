// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// The desktop is one 1280x1024 screen.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QRect;

public class QDesktopWidget extends QWidget {
    public QDesktopWidget() {
        resize(1280, 1024);
    }

    public final QRect screenGeometry() {
        return rect();
    }
}
