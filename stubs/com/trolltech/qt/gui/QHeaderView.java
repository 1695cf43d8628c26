// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// The header of a table or tree view: the sizes of its sections (columns or rows of the view's model).
package com.trolltech.qt.gui;

import java.util.HashMap;
import java.util.Map;

import com.trolltech.qt.QtEnumerator;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;

public class QHeaderView extends QAbstractItemView {
    public enum ResizeMode implements QtEnumerator {
        Interactive(0), Stretch(1), Fixed(2), ResizeToContents(3);
        private final int value;
        ResizeMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    private final Qt.Orientation orientation;
    private final Map<Integer, Integer> sizes = new HashMap<Integer, Integer>();
    private final int defaultSectionSize;
    private ResizeMode resizeMode = ResizeMode.Interactive;

    public QHeaderView(Qt.Orientation orientation, QWidget parent) {
        super(parent);
        this.orientation = orientation;
        defaultSectionSize = orientation == Qt.Orientation.Horizontal ? 100 : 30;
    }

    public final int count() {
        if (model() == null) return 0;
        return orientation == Qt.Orientation.Horizontal ? model().columnCount(null) : model().rowCount(null);
    }

    public final int sectionSize(int logicalIndex) {
        Integer size = sizes.get(logicalIndex);
        return size == null ? defaultSectionSize : size;
    }

    public final void resizeSection(int logicalIndex, int size) {
        sizes.put(logicalIndex, Math.max(0, size));
    }

    /** The section at a position along the header, or -1. */
    public final int logicalIndexAt(int position) {
        for (int i = 0, start = 0; i < count() && position >= 0; i++) {
            start += sectionSize(i);
            if (position < start) return i;
        }
        return -1;
    }

    /** In ResizeToContents mode the sections take the width or height of their widest item and title. */
    public final void setResizeMode(ResizeMode mode) {
        resizeMode = mode;
        if (mode != ResizeMode.ResizeToContents || !(parentWidget() instanceof QAbstractItemView)) return;
        QAbstractItemView view = (QAbstractItemView) parentWidget();
        boolean horizontal = orientation == Qt.Orientation.Horizontal;
        QFontMetrics metrics = new QFontMetrics(new QFont());
        for (int s = 0; s < count(); s++) {
            Object title = model().headerData(s, orientation, Qt.ItemDataRole.DisplayRole);
            int size = title == null ? 0 : horizontal ? metrics.width(title.toString()) + 8 : metrics.height() + 4;
            int items = horizontal ? model().rowCount(null) : model().columnCount(null);
            for (int i = 0; i < items; i++) {
                QModelIndex index = horizontal ? model().index(i, s, null) : model().index(s, i, null);
                QSize hint = view.itemDelegate().sizeHint(new QStyleOptionViewItem(), index);
                size = Math.max(size, horizontal ? hint.width() : hint.height());
            }
            resizeSection(s, size);
        }
    }
}
