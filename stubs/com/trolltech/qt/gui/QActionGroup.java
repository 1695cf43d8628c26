// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// A group is exclusive: checking one of its actions unchecks the others.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.core.QObject;

public class QActionGroup extends QObject {
    private final List<QAction> actions = new ArrayList<QAction>();

    public QActionGroup(QObject parent) {
        super(parent);
    }

    public final QAction addAction(QAction action) {
        if (action.group != null) action.group.actions.remove(action);
        action.group = this;
        actions.add(action);
        if (action.isChecked()) checked(action);
        return action;
    }

    public final List<QAction> actions() {
        return new ArrayList<QAction>(actions);
    }

    public final QAction checkedAction() {
        for (QAction a : actions) {
            if (a.isChecked()) return a;
        }
        return null;
    }

    void checked(QAction action) {
        for (QAction a : actions) {
            if (a != action) a.setChecked(false);
        }
    }
}
