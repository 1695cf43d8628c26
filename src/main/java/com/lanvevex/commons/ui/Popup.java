/*
 * Base for context menus: subclasses fill popupMenu, and exec shows it at a position, doing
 * nothing while it is null.
 */
package com.lanvevex.commons.ui;

import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.gui.QMenu;

public abstract class Popup {

	protected QMenu popupMenu;

	public QMenu getMenu() {
		return this.popupMenu;
	}

	public void exec(QPoint pos) {
		if (this.popupMenu != null) {
			this.popupMenu.exec(pos);
		}
	}
}
