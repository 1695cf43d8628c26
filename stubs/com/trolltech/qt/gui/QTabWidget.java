// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// The pages live in a stack; each tab keeps its text and icon.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

public class QTabWidget extends QWidget {
    public final Signal1<Integer> currentChanged = new Signal1<Integer>();
    private final QStackedWidget stack = new QStackedWidget(this);
    private final List<String> texts = new ArrayList<String>();
    private final List<QIcon> icons = new ArrayList<QIcon>();

    public QTabWidget() {
        stack.currentChanged.connect(currentChanged);
    }

    public final int addTab(QWidget page, QIcon icon, String text) {
        texts.add(text == null ? "" : text);
        icons.add(icon);
        return stack.addWidget(page);
    }

    public final String tabText(int index) {
        return index >= 0 && index < texts.size() ? texts.get(index) : "";
    }

    /**
     * An index out of range gives null here, unlike Qt, which returns an empty QIcon.
     */
    public final QIcon tabIcon(int index) {
        return index >= 0 && index < icons.size() ? icons.get(index) : null;
    }

    public final int count() {
        return stack.count();
    }

    public final QWidget widget(int index) {
        return stack.widget(index);
    }

    public final int indexOf(QWidget page) {
        return stack.indexOf(page);
    }

    public final int currentIndex() {
        return stack.currentIndex();
    }

    public final QWidget currentWidget() {
        return stack.currentWidget();
    }

    public final void setCurrentIndex(int index) {
        stack.setCurrentIndex(index);
    }

    public final void setCurrentWidget(QWidget page) {
        stack.setCurrentWidget(page);
    }
}
