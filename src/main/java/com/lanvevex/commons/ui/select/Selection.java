package com.lanvevex.commons.ui.select;

/**
 * A selection table as seen by its right-click menu.
 */
public interface Selection {
	public void deleteSelection();

	public void deleteAll();
}
