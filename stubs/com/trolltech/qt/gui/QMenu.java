// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// No popup is drawn: a menu keeps its title and its actions in order; exec() returns no chosen action.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.Qt;

public class QMenu extends QWidget {
    private String title = "";
    private QAction menuAction;

    public QMenu() {
        this(null);
    }

    public QMenu(QWidget parent) {
        super(parent, new Qt.WindowFlags(Qt.WindowType.Window)); // a popup: hidden until shown
    }

    public final void setTitle(String title) {
        this.title = title == null ? "" : title;
        if (menuAction != null) menuAction.setText(this.title);
    }

    public final String title() {
        return title;
    }

    public final QAction menuAction() {
        if (menuAction == null) {
            menuAction = new QAction(title, this);
            menuAction.setMenu(this);
        }
        return menuAction;
    }

    public final QAction addSeparator() {
        QAction separator = new QAction(this);
        separator.setSeparator(true);
        addAction(separator);
        return separator;
    }

    public final void clear() {
        clearActions();
    }

    public final QAction exec(QPoint pos) {
        return null;
    }
}
