// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Keeps the items and the current index; changing the index emits what a user's choice would.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.core.QSize;

public class QComboBox extends QWidget {
    public final Signal1<Integer> currentIndexChanged = new Signal1<Integer>();
    public final Signal1<String> currentStringChanged = new Signal1<String>();
    public final Signal1<String> editTextChanged = new Signal1<String>();
    private final List<String> texts = new ArrayList<String>();
    private final List<QIcon> icons = new ArrayList<QIcon>();
    private int current = -1;
    private boolean editable;
    private String editText = "";
    private QSize iconSize = new QSize(16, 16);

    public QComboBox() {
    }

    public QComboBox(QWidget parent) {
        super(parent);
    }

    public final void addItem(String text) {
        addItem(null, text);
    }

    public final void addItem(QIcon icon, String text) {
        texts.add(text == null ? "" : text);
        icons.add(icon);
        if (current < 0) setCurrentIndex(0);
    }

    public final void addItems(List<String> list) {
        for (String s : list) addItem(s);
    }

    public final void clear() {
        texts.clear();
        icons.clear();
        if (current >= 0) changed(-1);
    }

    public final int count() {
        return texts.size();
    }

    public final String itemText(int index) {
        return index >= 0 && index < texts.size() ? texts.get(index) : "";
    }

    /**
     * Items added without an icon, and indexes out of range, give a null reference here, where Qt
     * returns an empty QIcon object.
     */
    public final QIcon itemIcon(int index) {
        return index >= 0 && index < icons.size() ? icons.get(index) : null;
    }

    public final int findText(String text) {
        return texts.indexOf(text);
    }

    public final int currentIndex() {
        return current;
    }

    public final void setCurrentIndex(int index) {
        if (index < -1 || index >= texts.size()) index = -1;
        if (index != current) changed(index);
    }

    private void changed(int index) {
        current = index;
        if (editable) setEditText(itemText(index));
        currentIndexChanged.emit(index);
        currentStringChanged.emit(itemText(index));
    }

    /** An editable combo shows its edit text, otherwise the current item's text. */
    public final String currentText() {
        return editable ? editText : itemText(current);
    }

    public final boolean isEditable() {
        return editable;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
        if (editable) editText = itemText(current);
    }

    public final void setEditText(String text) {
        text = text == null ? "" : text;
        if (!editable || text.equals(editText)) return;
        editText = text;
        editTextChanged.emit(text);
    }

    public final QSize iconSize() {
        return iconSize;
    }

    public final void setIconSize(QSize size) {
        iconSize = size;
    }
}
