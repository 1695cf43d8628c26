// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Paints an item's selection, decoration and text; its size comes from the size hint role or from those.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;

public class QItemDelegate extends QAbstractItemDelegate {
    private static final int MARGIN = 3;

    public QItemDelegate() {
    }

    public QItemDelegate(QObject parent) {
        super(parent);
    }

    /**
     * Qt's QItemDelegate also draws the check box of the check state role and a focus frame, and
     * elides text too wide for the cell; this stub does none of these.
     */
    public void paint(QPainter painter, QStyleOptionViewItem option, QModelIndex index) {
        QRect rect = option.rect();
        if (option.state().isSet(QStyle.StateFlag.State_Selected)) painter.fillRect(rect, option.palette().highlight());
        int x = rect.x() + MARGIN;
        Object decoration = index.data(Qt.ItemDataRole.DecorationRole);
        if (decoration instanceof QPixmap) {
            painter.drawPixmap(x, rect.y(), (QPixmap) decoration);
            x += ((QPixmap) decoration).width() + MARGIN;
        }
        Object text = index.data(Qt.ItemDataRole.DisplayRole);
        if (text != null) {
            QRect textRect = new QRect(x, rect.y(), Math.max(0, rect.x() + rect.width() - x), rect.height());
            painter.drawText(textRect, Qt.AlignmentFlag.AlignLeft.value() | Qt.AlignmentFlag.AlignVCenter.value(), text.toString());
        }
    }

    public QSize sizeHint(QStyleOptionViewItem option, QModelIndex index) {
        Object hint = index == null ? null : index.data(Qt.ItemDataRole.SizeHintRole);
        if (hint instanceof QSize) return (QSize) hint;
        QFontMetrics metrics = new QFontMetrics(new QFont());
        Object text = index == null ? null : index.data(Qt.ItemDataRole.DisplayRole);
        int w = text == null ? 0 : metrics.width(text.toString()) + 2 * MARGIN, h = metrics.height();
        Object decoration = index == null ? null : index.data(Qt.ItemDataRole.DecorationRole);
        if (decoration instanceof QPixmap) {
            w += ((QPixmap) decoration).width() + MARGIN;
            h = Math.max(h, ((QPixmap) decoration).height());
        }
        return new QSize(w, h);
    }
}
