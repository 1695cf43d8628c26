/*
 * Builds a two-entry right-click menu whose actions call the owner's deleteSelection() and
 * deleteAll() through Qt signal connections.
 */
package com.lanvevex.commons.ui.select;

import com.lanvevex.commons.ui.Popup;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QMenu;

/**
 * Right-click menu of a selection table: removes the selected rows or clears all of them.
 */
public class DeletePopup extends Popup {

	/**
	 * Each call builds a new QMenu into popupMenu, and the actions are parented to that menu.
	 */
	public void initialize(Selection owner) {
		this.popupMenu = new QMenu();

		QAction actionDelete = new QAction("Remove from selection", this.popupMenu);
		actionDelete.setIcon(new QIcon("classpath:iconshock/48/trash_48.png"));
		// Slots are named by string and resolved at run time, so renaming a Selection method
		// without this string breaks the entry.
		actionDelete.triggered.connect(owner, "deleteSelection()");
		this.popupMenu.addAction(actionDelete);

		QAction actionClearAll = new QAction("Clear all", this.popupMenu);
		actionClearAll.setIcon(new QIcon("classpath:iconshock/48/trash_48.png"));
		actionClearAll.triggered.connect(owner, "deleteAll()");
		this.popupMenu.addAction(actionClearAll);
	}
}
