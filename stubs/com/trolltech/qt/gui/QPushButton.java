// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

public class QPushButton extends QAbstractButton {
    private QMenu menu;

    public QPushButton() {
        this("");
    }

    public QPushButton(String text) {
        super(text, null);
    }

    public final QMenu menu() {
        return menu;
    }

    public final void setMenu(QMenu menu) {
        this.menu = menu;
    }
}
