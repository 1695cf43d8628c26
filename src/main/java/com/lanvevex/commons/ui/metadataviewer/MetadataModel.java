/*
 * A standard item model in which every cell reports only the selectable and enabled flags, so a
 * view using it can select cells but never edit them.
 */
package com.lanvevex.commons.ui.metadataviewer;

import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QStandardItemModel;

public class MetadataModel extends QStandardItemModel{

	public MetadataModel() {
		super();		
	}

	@Override
	public Qt.ItemFlags flags(QModelIndex parent)
    {
        Qt.ItemFlags cellflags = new Qt.ItemFlags();
        cellflags.set(Qt.ItemFlag.ItemIsSelectable);
        cellflags.set(Qt.ItemFlag.ItemIsEnabled);
        return cellflags;
    }
}
