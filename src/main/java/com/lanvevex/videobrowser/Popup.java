/*
 * Base for context menus; exec shows the menu at a point only when one has been set.
 */
package com.lanvevex.videobrowser;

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
