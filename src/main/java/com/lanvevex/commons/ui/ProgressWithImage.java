/*
 * A modal progress dialog whose label is HTML: a message, an optional image and a shortened path.
 * Call init with the task count to show it and set its range, then update the text with
 * setMessageNow.
 */
package com.lanvevex.commons.ui;

import com.lanvevex.commons.Icons;
import com.lanvevex.commons.util.FileUtil;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QProgressDialog;

public class ProgressWithImage extends QProgressDialog {
	public ProgressWithImage() {
		super();
		String strInProgress = "In Progress...";
		String strCancel = "Cancel";
		// A zero minimum duration shows the dialog at once instead of after Qt's default delay.
		this.setMinimumDuration(0);
		this.setModal(true);
		this.setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));
		this.setWindowTitle(strInProgress);
		this.setCancelButtonText(strCancel);
		this.resize(290, 150);
		this.setMaximumWidth(450);
		this.setMinimumWidth(450);
		this.setMaximumHeight(450);
		this.setMinimumHeight(450);
	}

	public void init(int nbTasksInit) {
		this.show();
		this.setRange(0, nbTasksInit);
	}

	public void setMessageNow(String txt, String imgSource, String path) {
		this.setLabelText(txt + "<br><br>" + "<img src='" + imgSource + "'></img><br>" + FileUtil.getFriendlyPath(path, 55));
	}

	public void setMessageNow(String txt, String path) {
		this.setLabelText(txt + "<br><br><br>" + FileUtil.getFriendlyPath(path, 55));
	}

}
