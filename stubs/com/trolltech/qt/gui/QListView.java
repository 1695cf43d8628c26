// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Items are laid out (not drawn) in grid cells, or in cells of the delegate's size hint, so indexAt finds them.
package com.trolltech.qt.gui;

import com.trolltech.qt.QtEnumerator;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QSize;

/**
 * No items are laid out here: indexAt works out every item's cell by arithmetic from one size (the
 * grid size, or else the first item's size hint for all rows) and adds only the vertical scroll
 * offset, while Qt measures each item and scrolls both ways. The layout mode, batch size,
 * movement, resize mode, word wrap, uniform sizes and selection rectangle setters only store their
 * values, which nothing here reads, unlike Qt, where they change layout and behaviour.
 */
public class QListView extends QAbstractItemView {
    public enum Flow implements QtEnumerator {
        LeftToRight(0), TopToBottom(1);
        private final int value;
        Flow(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum LayoutMode implements QtEnumerator {
        SinglePass(0), Batched(1);
        private final int value;
        LayoutMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum Movement implements QtEnumerator {
        Static(0), Free(1), Snap(2);
        private final int value;
        Movement(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum ResizeMode implements QtEnumerator {
        Fixed(0), Adjust(1);
        private final int value;
        ResizeMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum ViewMode implements QtEnumerator {
        ListMode(0), IconMode(1);
        private final int value;
        ViewMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    private Flow flow = Flow.TopToBottom;
    private LayoutMode layoutMode = LayoutMode.SinglePass;
    private Movement movement = Movement.Static;
    private ResizeMode resizeMode = ResizeMode.Fixed;
    private ViewMode viewMode = ViewMode.ListMode;
    private boolean wrapping, wordWrap, uniformItemSizes, selectionRectVisible;
    private int batchSize = 100, spacing;
    private QSize gridSize = new QSize(-1, -1);

    public QListView() {
    }

    public QListView(QWidget parent) {
        super(parent);
    }

    /** The index of the item whose cell holds the point of the viewport, or null. */
    public QModelIndex indexAt(QPoint point) {
        if (model() == null || model().rowCount(null) == 0) return null;
        QSize cell = cellSize();
        QRect area = viewport().rect();
        int scroll = verticalScrollBar().value() * (verticalScrollMode() == ScrollMode.ScrollPerPixel ? 1 : cell.height());
        int x = point.x(), y = point.y() + scroll;
        if (x < 0 || y < 0) return null;
        int col = x / cell.width(), line = y / cell.height(), row;
        if (flow == Flow.LeftToRight) {
            int perLine = wrapping ? Math.max(1, area.width() / cell.width()) : Integer.MAX_VALUE;
            if (col >= perLine) return null;
            row = wrapping ? line * perLine + col : (line == 0 ? col : -1);
        } else {
            int perColumn = wrapping ? Math.max(1, area.height() / cell.height()) : Integer.MAX_VALUE;
            if (line >= perColumn) return null;
            row = wrapping ? col * perColumn + line : (col == 0 ? line : -1);
        }
        return row < 0 || row >= model().rowCount(null) ? null : model().index(row, 0, null);
    }

    /** The grid size when set, otherwise the first item's size hint plus the spacing around it. */
    private QSize cellSize() {
        if (gridSize.width() > 0 && gridSize.height() > 0) return gridSize;
        QSize hint = itemDelegate().sizeHint(new QStyleOptionViewItem(), model().index(0, 0, null));
        return new QSize(Math.max(1, hint.width() + 2 * spacing), Math.max(1, hint.height() + 2 * spacing));
    }

    public final void setFlow(Flow flow) {
        this.flow = flow;
    }

    public final void setLayoutMode(LayoutMode mode) {
        layoutMode = mode;
    }

    public final void setBatchSize(int size) {
        batchSize = size;
    }

    public final void setMovement(Movement movement) {
        this.movement = movement;
    }

    public final void setResizeMode(ResizeMode mode) {
        resizeMode = mode;
    }

    /** Icon mode lays items out left to right, wrapping, free to move; list mode top to bottom, static. */
    public final void setViewMode(ViewMode mode) {
        viewMode = mode;
        boolean icons = mode == ViewMode.IconMode;
        flow = icons ? Flow.LeftToRight : Flow.TopToBottom;
        wrapping = icons;
        movement = icons ? Movement.Free : Movement.Static;
    }

    public final void setWrapping(boolean enable) {
        wrapping = enable;
    }

    public final void setWordWrap(boolean on) {
        wordWrap = on;
    }

    public final void setUniformItemSizes(boolean enable) {
        uniformItemSizes = enable;
    }

    public final void setSelectionRectVisible(boolean show) {
        selectionRectVisible = show;
    }

    public final void setSpacing(int space) {
        spacing = space;
    }

    public final void setGridSize(QSize size) {
        gridSize = size;
    }
}
