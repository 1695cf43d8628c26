// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

public class QKeyEvent extends QInputEvent {
    private final int key;

    public QKeyEvent(int key) {
        this.key = key;
    }

    public final int key() {
        return key;
    }
}
