// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

public class QGroupBox extends QWidget {
    public final Signal1<Boolean> toggled = new Signal1<Boolean>();
    private String title = "";
    private boolean checkable, checked = true;

    public QGroupBox() {
    }

    public QGroupBox(String title) {
        setTitle(title);
    }

    public QGroupBox(QWidget parent) {
        super(parent);
    }

    public final String title() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public final boolean isCheckable() {
        return checkable;
    }

    /** A group box made checkable starts checked. */
    public final void setCheckable(boolean checkable) {
        this.checkable = checkable;
        checked = true;
    }

    public final boolean isChecked() {
        return checkable && checked;
    }

    public final void setChecked(boolean on) {
        if (!checkable || on == checked) return;
        checked = on;
        toggled.emit(on);
    }
}
