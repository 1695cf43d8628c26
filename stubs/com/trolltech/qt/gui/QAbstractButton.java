// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// No window is drawn: click() is the user's act; it toggles a checkable button and emits clicked.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.core.QObject;
import com.trolltech.qt.core.QSize;

public abstract class QAbstractButton extends QWidget {
    public final Signal1<Boolean> clicked = new Signal1<Boolean>();
    public final Signal1<Boolean> toggled = new Signal1<Boolean>();
    private String text = "";
    private QIcon icon;
    private QSize iconSize = new QSize(16, 16);
    private String shortcut = "";
    private boolean checkable;
    private boolean checked;
    boolean autoExclusive;
    QButtonGroup group;

    protected QAbstractButton(String text, QWidget parent) {
        super(parent);
        setText(text);
    }

    public final String text() {
        return text;
    }

    public final void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public final QIcon icon() {
        return icon;
    }

    public final void setIcon(QIcon icon) {
        this.icon = icon;
    }

    public final QSize iconSize() {
        return iconSize;
    }

    public final void setIconSize(QSize size) {
        iconSize = size;
    }

    public final String shortcut() {
        return shortcut;
    }

    public final void setShortcut(String key) {
        shortcut = key == null ? "" : key;
    }

    public final boolean isCheckable() {
        return checkable;
    }

    public final void setCheckable(boolean checkable) {
        this.checkable = checkable;
        if (!checkable) checked = false;
    }

    public final boolean isChecked() {
        return checked;
    }

    /** Checking a button of an exclusive group unchecks the others; the checked one can't be unchecked. */
    public final void setChecked(boolean on) {
        if (!checkable || on == checked) return;
        boolean exclusive = group != null ? group.isExclusive() : autoExclusive;
        if (!on && exclusive) return;
        checked = on;
        if (on && exclusive) {
            for (QAbstractButton b : exclusiveSiblings()) {
                if (b != this && b.checked) {
                    b.checked = false;
                    b.toggled.emit(false);
                }
            }
        }
        toggled.emit(on);
    }

    private List<QAbstractButton> exclusiveSiblings() {
        List<QAbstractButton> out = new ArrayList<QAbstractButton>();
        if (group != null) {
            out.addAll(group.buttons());
        } else if (parent() != null) {
            for (QObject o : parent().children()) {
                if (o instanceof QAbstractButton && ((QAbstractButton) o).autoExclusive
                        && ((QAbstractButton) o).group == null) out.add((QAbstractButton) o);
            }
        }
        return out;
    }

    /** The user's click: nothing when disabled; a checkable button toggles first. */
    public final void click() {
        if (!isEnabled()) return;
        if (checkable) setChecked(!checked);
        clicked.emit(checked);
    }
}
