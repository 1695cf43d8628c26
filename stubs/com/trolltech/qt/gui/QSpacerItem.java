// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QSize;

public class QSpacerItem extends QLayoutItem {
    private final int width, height;
    private final QSizePolicy policy;

    public QSpacerItem(int w, int h) {
        this(w, h, QSizePolicy.Policy.Minimum, QSizePolicy.Policy.Minimum);
    }

    public QSpacerItem(int w, int h, QSizePolicy.Policy horizontal, QSizePolicy.Policy vertical) {
        width = w;
        height = h;
        policy = new QSizePolicy(horizontal, vertical);
    }

    public final QSize sizeHint() {
        return new QSize(width, height);
    }

    public final QSizePolicy sizePolicy() {
        return policy;
    }
}
