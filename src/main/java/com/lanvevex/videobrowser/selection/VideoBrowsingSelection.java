/*
 * Selection table whose header does not resize by itself. On every resize, column 0 takes the
 * widget width minus 124 pixels and column 1 stays at 116 pixels.
 */
package com.lanvevex.videobrowser.selection;

import com.lanvevex.commons.ui.select.AddDelete;
import com.lanvevex.commons.ui.select.SelectionTableModel;
import com.lanvevex.commons.ui.select.SelectionView;
import com.trolltech.qt.gui.QHeaderView;
import com.trolltech.qt.gui.QResizeEvent;

import java.util.List;

public class VideoBrowsingSelection extends SelectionView {

	public VideoBrowsingSelection(AddDelete parent, List<SelectionTableModel.COLUMNS> columns) {
		super(parent, columns);
		horizontalHeader().setResizeMode(QHeaderView.ResizeMode.Fixed);
		// Width used before the first resize event sets it.
		setColumnWidth(0, 181);
	}

	@Override
	protected void resizeEvent(QResizeEvent event) {
		// For a width of 500, column 0 gets 376 pixels, leaving 124 for the 116-pixel column 1 and
		// a 4-pixel margin.
		horizontalHeader().resizeSection(0, width()-120-4);
		horizontalHeader().resizeSection(1, 116);
		super.resizeEvent(event);
	}
	

}
