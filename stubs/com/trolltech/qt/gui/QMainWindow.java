// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import java.util.HashMap;
import java.util.Map;

import com.trolltech.qt.core.Qt;

/**
 * A dock widget never added gives null from dockWidgetArea, where Qt gives NoDockWidgetArea; docks
 * are recorded, not laid out.
 */
public class QMainWindow extends QWidget {
    private QMenuBar menuBar;
    private QWidget centralWidget;
    private final Map<QDockWidget, Qt.DockWidgetArea> docks = new HashMap<QDockWidget, Qt.DockWidgetArea>();

    public QMainWindow() {
        this(null);
    }

    public QMainWindow(QWidget parent) {
        super(parent, new Qt.WindowFlags(Qt.WindowType.Window));
    }

    public final QMenuBar menuBar() {
        if (menuBar == null) menuBar = new QMenuBar(this);
        return menuBar;
    }

    public final void setCentralWidget(QWidget widget) {
        centralWidget = widget;
        if (widget != null) widget.setParent(this);
    }

    public final QWidget centralWidget() {
        return centralWidget;
    }

    public final void addDockWidget(Qt.DockWidgetArea area, QDockWidget dock) {
        dock.setParent(this);
        docks.put(dock, area);
    }

    public final Qt.DockWidgetArea dockWidgetArea(QDockWidget dock) {
        return docks.get(dock);
    }
}
