// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// No window is drawn: a view keeps its model, selection model, delegate and settings; a user's acts are its
// signals (activated, clicked...), which code can emit.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.QtEnumerator;
import com.trolltech.qt.core.QAbstractItemModel;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QSize;

public abstract class QAbstractItemView extends QAbstractScrollArea {
    public enum SelectionMode implements QtEnumerator {
        NoSelection(0), SingleSelection(1), MultiSelection(2), ExtendedSelection(3), ContiguousSelection(4);
        private final int value;
        SelectionMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum SelectionBehavior implements QtEnumerator {
        SelectItems(0), SelectRows(1), SelectColumns(2);
        private final int value;
        SelectionBehavior(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum EditTrigger implements QtEnumerator {
        NoEditTriggers(0), CurrentChanged(1), DoubleClicked(2), SelectedClicked(4), EditKeyPressed(8), AnyKeyPressed(16),
        AllEditTriggers(31);
        private final int value;
        EditTrigger(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum DragDropMode implements QtEnumerator {
        NoDragDrop(0), DragOnly(1), DropOnly(2), DragDrop(3), InternalMove(4);
        private final int value;
        DragDropMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum ScrollHint implements QtEnumerator {
        EnsureVisible(0), PositionAtTop(1), PositionAtBottom(2), PositionAtCenter(3);
        private final int value;
        ScrollHint(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum ScrollMode implements QtEnumerator {
        ScrollPerItem(0), ScrollPerPixel(1);
        private final int value;
        ScrollMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public final Signal1<QModelIndex> activated = new Signal1<QModelIndex>();
    public final Signal1<QModelIndex> clicked = new Signal1<QModelIndex>();
    public final Signal1<QModelIndex> doubleClicked = new Signal1<QModelIndex>();
    public final Signal1<QModelIndex> pressed = new Signal1<QModelIndex>();

    private QAbstractItemModel model;
    private QItemSelectionModel selectionModel;
    /**
     * The default delegate here is a QItemDelegate, whereas Qt 4 views start with a
     * QStyledItemDelegate.
     */
    private QAbstractItemDelegate itemDelegate = new QItemDelegate(this);
    private SelectionMode selectionMode = SelectionMode.SingleSelection;
    private SelectionBehavior selectionBehavior = SelectionBehavior.SelectItems;
    private DragDropMode dragDropMode = DragDropMode.NoDragDrop;
    private ScrollMode verticalScrollMode = ScrollMode.ScrollPerItem;
    private boolean dropIndicatorShown = true;
    private QSize iconSize = new QSize(-1, -1);

    public QAbstractItemView() {
    }

    public QAbstractItemView(QWidget parent) {
        super(parent);
    }

    /** Shows the model; a new selection model goes with it. */
    public void setModel(QAbstractItemModel model) {
        // Qt returns at once when it is given the model the view already shows, but this stub
        // still resets and replaces the selection model, so the selection and current index are
        // dropped.
        if (selectionModel != null) {
            selectionModel.reset();
            selectionModel.setParent(null);
            this.model.modelReset.disconnect(selectionModel);
        }
        this.model = model;
        // A null model leaves the view with no selection model in this stub, so currentIndex()
        // gives null and setCurrentIndex does nothing, whereas Qt puts in an empty model and still
        // makes a selection model for it.
        selectionModel = model == null ? null : new QItemSelectionModel(model, this);
    }

    public final QAbstractItemModel model() {
        return model;
    }

    public final QItemSelectionModel selectionModel() {
        return selectionModel;
    }

    public final QModelIndex currentIndex() {
        return selectionModel == null ? null : selectionModel.currentIndex();
    }

    /** Makes the index current and, as a user's move would, selects it as the selection mode says. */
    public final void setCurrentIndex(QModelIndex index) {
        if (selectionModel != null) selectionModel.setCurrentIndex(index, selectionCommand());
    }

    private QItemSelectionModel.SelectionFlags selectionCommand() {
        QItemSelectionModel.SelectionFlags flags = new QItemSelectionModel.SelectionFlags();
        if (selectionMode == SelectionMode.NoSelection || selectionMode == SelectionMode.MultiSelection) return flags;
        flags.set(QItemSelectionModel.SelectionFlag.ClearAndSelect);
        if (selectionBehavior == SelectionBehavior.SelectRows) flags.set(QItemSelectionModel.SelectionFlag.Rows);
        if (selectionBehavior == SelectionBehavior.SelectColumns) flags.set(QItemSelectionModel.SelectionFlag.Columns);
        return flags;
    }

    /** Selects every top-level cell, unless at most one item may be selected. */
    public void selectAll() {
        if (model == null || selectionMode == SelectionMode.SingleSelection || selectionMode == SelectionMode.NoSelection) return;
        List<QModelIndex> all = new ArrayList<QModelIndex>();
        for (int r = 0; r < model.rowCount(null); r++) {
            for (int c = 0; c < model.columnCount(null); c++) all.add(model.index(r, c, null));
        }
        selectionModel.select(new QItemSelection(all), new QItemSelectionModel.SelectionFlags(QItemSelectionModel.SelectionFlag.ClearAndSelect));
    }

    public final void scrollToTop() {
        verticalScrollBar().setValue(verticalScrollBar().minimum());
    }

    /** Nothing is drawn, so no scrolling is needed to show an item. */
    public void scrollTo(QModelIndex index, ScrollHint hint) {
    }

    public final void scrollTo(QModelIndex index) {
        scrollTo(index, ScrollHint.EnsureVisible);
    }

    public final void setItemDelegate(QAbstractItemDelegate delegate) {
        itemDelegate = delegate;
    }

    public final QAbstractItemDelegate itemDelegate() {
        return itemDelegate;
    }

    public final void setSelectionMode(SelectionMode mode) {
        selectionMode = mode;
    }

    public final void setSelectionBehavior(SelectionBehavior behavior) {
        selectionBehavior = behavior;
    }

    /**
     * Only the mode is stored here, whereas Qt also turns dragging and accepting drops on or off
     * to match it.
     */
    public final void setDragDropMode(DragDropMode mode) {
        dragDropMode = mode;
    }

    public final void setDropIndicatorShown(boolean enable) {
        dropIndicatorShown = enable;
    }

    public final void setVerticalScrollMode(ScrollMode mode) {
        verticalScrollMode = mode;
    }

    public final ScrollMode verticalScrollMode() {
        return verticalScrollMode;
    }

    public final void setIconSize(QSize size) {
        iconSize = size;
    }
}
