/*
 * Standard item model whose cells report only the selectable and enabled flags, so a view can
 * select cells but never edit them.
 */
package com.lanvevex.commons.ui.metadata;

import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QStandardItemModel;

public class MetadataModel extends QStandardItemModel {

	@Override
	public Qt.ItemFlags flags(QModelIndex index) {
		final Qt.ItemFlags cellflags = new Qt.ItemFlags();
		cellflags.set(Qt.ItemFlag.ItemIsSelectable);
		cellflags.set(Qt.ItemFlag.ItemIsEnabled);
		return cellflags;
	}

}
