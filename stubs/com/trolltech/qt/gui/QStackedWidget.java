// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Only the current page is shown; the first page added becomes current.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

public class QStackedWidget extends QFrame {
    public final Signal1<Integer> currentChanged = new Signal1<Integer>();
    private final List<QWidget> pages = new ArrayList<QWidget>();
    private int current = -1;

    public QStackedWidget() {
    }

    public QStackedWidget(QWidget parent) {
        super(parent);
    }

    public final int addWidget(QWidget page) {
        page.setParent(this);
        pages.add(page);
        if (current < 0) setCurrentIndex(0);
        else page.setVisible(false);
        return pages.size() - 1;
    }

    public final int count() {
        return pages.size();
    }

    public final QWidget widget(int index) {
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    public final int indexOf(QWidget page) {
        return pages.indexOf(page);
    }

    public final int currentIndex() {
        return current;
    }

    public final QWidget currentWidget() {
        return widget(current);
    }

    /**
     * A page that is not in the stack is ignored silently here, while Qt also prints a warning
     * that the widget is not contained in the stack.
     */
    public final void setCurrentWidget(QWidget page) {
        setCurrentIndex(indexOf(page));
    }

    public final void setCurrentIndex(int index) {
        if (index < 0 || index >= pages.size() || index == current) return;
        if (current >= 0) pages.get(current).setVisible(false);
        current = index;
        pages.get(index).setVisible(true);
        currentChanged.emit(index);
    }
}
