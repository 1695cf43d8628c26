// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// trigger() is the user's act: it toggles a checkable action (keeping its group exclusive) and emits triggered.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QObject;

public class QAction extends QObject {
    public final Signal1<Boolean> triggered = new Signal1<Boolean>();
    public final Signal1<Boolean> toggled = new Signal1<Boolean>();
    private String text = "", toolTip, shortcut = "";
    private QIcon icon;
    private boolean checkable, checked, enabled = true, visible = true, separator;
    private QMenu menu;
    QActionGroup group;

    public QAction(QObject parent) {
        this("", parent);
    }

    public QAction(String text, QObject parent) {
        super(parent);
        setText(text);
    }

    public final void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public final String text() {
        return text;
    }

    public final void setIcon(QIcon icon) {
        this.icon = icon;
    }

    public final QIcon icon() {
        return icon;
    }

    public final void setToolTip(String tip) {
        toolTip = tip;
    }

    public final String toolTip() {
        // With no tip set, the stub drops every & from the text, whereas Qt turns && into one &,
        // also removes "..." and trims, so "Save &As..." gives "Save As..." here but "Save As" in
        // Qt.
        return toolTip != null ? toolTip : text.replace("&", "");
    }

    public final void setShortcut(String shortcut) {
        this.shortcut = shortcut == null ? "" : shortcut;
    }

    public final String shortcut() {
        return shortcut;
    }

    public final void setCheckable(boolean checkable) {
        this.checkable = checkable;
        if (!checkable) checked = false;
    }

    public final boolean isCheckable() {
        return checkable;
    }

    public final void setChecked(boolean on) {
        if (!checkable || on == checked) return;
        checked = on;
        if (on && group != null) group.checked(this);
        toggled.emit(on);
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setSeparator(boolean separator) {
        this.separator = separator;
    }

    public final boolean isSeparator() {
        return separator;
    }

    public final void setMenu(QMenu menu) {
        this.menu = menu;
    }

    public final QMenu menu() {
        return menu;
    }

    public final void trigger() {
        if (!enabled) return;
        if (checkable && !(checked && group != null)) setChecked(!checked);
        triggered.emit(checked);
    }
}
