// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// An exclusive group: checking one of its buttons unchecks the others (see QAbstractButton.setChecked).
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.core.QObject;

public class QButtonGroup extends QObject {
    private final List<QAbstractButton> buttons = new ArrayList<QAbstractButton>();

    public final void addButton(QAbstractButton button) {
        addButton(button, -1);
    }

    /** Ids are not kept: nothing here reads them back. */
    public final void addButton(QAbstractButton button, int id) {
        if (button.group != null) button.group.buttons.remove(button);
        button.group = this;
        buttons.add(button);
    }

    public final List<QAbstractButton> buttons() {
        return new ArrayList<QAbstractButton>(buttons);
    }

    public final boolean isExclusive() {
        return true;
    }
}
