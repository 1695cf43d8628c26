// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// No window is drawn: top-level widgets and the stack of modal dialogs are kept so callers can find them.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.core.QCoreApplication;

public class QApplication extends QCoreApplication {
    static final List<QWidget> topLevels = new ArrayList<QWidget>();
    static final List<QWidget> modals = new ArrayList<QWidget>();
    private static final List<QCursor> cursors = new ArrayList<QCursor>();
    private static QStyle style;
    private static QDesktopWidget desktop;
    private String styleSheet = "";

    private QApplication() {
    }

    public static void initialize(String[] args) {
        if (instance() == null) new QApplication();
        else QCoreApplication.initialize(args);
    }

    public static QApplication instance() {
        return (QApplication) QCoreApplication.instance();
    }

    public static QWidget activeModalWidget() {
        synchronized (modals) {
            return modals.isEmpty() ? null : modals.get(modals.size() - 1);
        }
    }

    public static List<QWidget> topLevelWidgets() {
        synchronized (topLevels) {
            return new ArrayList<QWidget>(topLevels);
        }
    }

    public static void closeAllWindows() {
        for (QWidget w : topLevelWidgets()) {
            if (w.isVisible()) w.close();
        }
    }

    /** As Qt does, the application quits when its last visible window is closed. */
    static void windowClosed(QWidget w) {
        if (!w.isWindow()) return;
        for (QWidget t : topLevelWidgets()) {
            if (t.isVisible() && t.isWindow()) return;
        }
        quit();
    }

    public static QDesktopWidget desktop() {
        if (desktop == null) desktop = new QDesktopWidget();
        return desktop;
    }

    public static void setStyle(QStyle s) {
        style = s;
    }

    public static QStyle style() {
        return style;
    }

    public final void setStyleSheet(String sheet) {
        styleSheet = sheet;
    }

    public static void setOverrideCursor(QCursor cursor) {
        cursors.add(cursor);
    }

    public static void restoreOverrideCursor() {
        if (!cursors.isEmpty()) cursors.remove(cursors.size() - 1);
    }

    public static QCursor overrideCursor() {
        return cursors.isEmpty() ? null : cursors.get(cursors.size() - 1);
    }
}
