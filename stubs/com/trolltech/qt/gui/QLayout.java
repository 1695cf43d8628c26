// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// A layout keeps its items in order; the widgets in it become children of the widget the layout is set on.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.core.QObject;

public abstract class QLayout extends QObject {
    /** One entry: a QWidget, a QLayout or a QLayoutItem (spacer), with its stretch and grid cell. */
    static final class Item {
        final Object item;
        final int stretch, row, column, rowSpan, columnSpan;

        Item(Object item, int stretch, int row, int column, int rowSpan, int columnSpan) {
            this.item = item;
            this.stretch = stretch;
            this.row = row;
            this.column = column;
            this.rowSpan = rowSpan;
            this.columnSpan = columnSpan;
        }
    }

    final List<Item> items = new ArrayList<Item>();
    private int spacing = 6, margin = 9;

    public final QWidget parentWidget() {
        QObject p = parent();
        if (p instanceof QWidget) return (QWidget) p;
        return p instanceof QLayout ? ((QLayout) p).parentWidget() : null;
    }

    final void add(Item item) {
        items.add(item);
        QWidget owner = parentWidget();
        if (item.item instanceof QLayout) ((QLayout) item.item).setParent(this);
        if (owner != null) adopt(item, owner);
    }

    /** Makes the widgets in this layout (and in its layouts) children of owner. */
    final void adopt(QWidget owner) {
        for (Item item : items) adopt(item, owner);
    }

    private static void adopt(Item item, QWidget owner) {
        if (item.item instanceof QWidget) {
            QWidget w = (QWidget) item.item;
            if (w.parent() != owner) w.setParent(owner);
        } else if (item.item instanceof QLayout) {
            ((QLayout) item.item).adopt(owner);
        }
    }

    public final void addWidget(QWidget w) {
        add(new Item(w, 0, -1, -1, 1, 1));
    }

    public final void addItem(QLayoutItem item) {
        add(new Item(item, 0, -1, -1, 1, 1));
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public final int spacing() {
        return spacing;
    }

    public final void setMargin(int margin) {
        this.margin = margin;
    }

    public final int margin() {
        return margin;
    }
}
