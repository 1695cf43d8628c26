/*
 * Paints exploration tree cells from the TreeItem held as each cell's data. Column 0 shows the
 * item's icon and name, and column 1 shows its size. Both are inset 4 pixels from the left and
 * drawn over the highlight when the cell is selected. Cells without TreeItem data fall back to
 * default painting, and size hints are left to the base class.
 */
package com.lanvevex.videobrowser.exploration;

import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QBrush;
import com.trolltech.qt.gui.QItemDelegate;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QPalette;
import com.trolltech.qt.gui.QStyle;
import com.trolltech.qt.gui.QStyleOptionViewItem;

/**
 * For rendering the exploration tree items. <br>
 * 
 */
public class ExplorationTreeDelegate extends QItemDelegate {
	public ExplorationTreeDelegate() {
	}

	@Override
	public void paint(QPainter painter, QStyleOptionViewItem option, QModelIndex index) {
		Object data = index.data();
		if (data != null) {
			QRect rect = option.rect();
			QPalette palette = option.palette();
			QBrush highlight = palette.highlight();

			if (data != null && (data instanceof TreeItem)) {
				TreeItem ti = (TreeItem) data;
				if (option.state().isSet(QStyle.StateFlag.State_Selected)) {
					painter.fillRect(rect, highlight);
				}

				QRect rectText = new QRect();
				rectText.setX(rect.x() + 4);
				rectText.setY(rect.y());
				rectText.setWidth(rect.width() - 4);
				rectText.setHeight(rect.height());

				// The icon is square and sized to the row height.
				int iconSize = rect.height();

				switch (index.column()) {
				case 0:
					painter.drawPixmap(rect.x() + 4, rect.y(), ti.getIcon().pixmap(iconSize, iconSize));
					// Move the text past the icon and shrink it by the icon's width so it stays
					// inside the cell. For example, a 20-pixel-high cell at x=0 starts its text at
					// x=24.
					rectText.translate(iconSize, 0);
					rectText.setWidth(rectText.width() - iconSize);
					painter.drawText(rectText, Qt.AlignmentFlag.AlignLeft.value(), ti.getName());
					break;
				case 1:
					painter.drawText(rectText, Qt.AlignmentFlag.AlignHCenter.value(), ti.getSize());
					break;
				// Other columns get nothing drawn beyond the highlight.
				default:
					break;
				}
			} else {
				super.paint(painter, option, index);
			}
		} else {
			super.paint(painter, option, index);
		}
	}

	@Override
	public QSize sizeHint(QStyleOptionViewItem option, QModelIndex index) {
		@SuppressWarnings("unused") Object data = index.data();
		return super.sizeHint(option, index);
	}

}
