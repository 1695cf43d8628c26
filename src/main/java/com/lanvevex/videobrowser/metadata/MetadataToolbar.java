/*
 * Builds a dark header strip with a "Video Information" caption and two icon-only buttons for
 * previous and next, bound to the Left and Right keys. The buttons do nothing until setSelector
 * connects them to a PlayListPage's previous and next slots.
 */
package com.lanvevex.videobrowser.metadata;

import com.lanvevex.videobrowser.browser.PlayListPage;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QPalette;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QWidget;

public class MetadataToolbar extends QWidget {
	private QPushButton butPrevious;
	private QPushButton butNext;

	public MetadataToolbar() {
		super();
		// The Dark role is painted only because auto-fill is turned on next.
		setBackgroundRole(QPalette.ColorRole.Dark);
		setAutoFillBackground(true);
		

		butPrevious = new QPushButton();
    	butPrevious.setIcon(new QIcon("classpath:iconshock/48/back_48.png"));
    	butPrevious.setToolTip("Previous");
    	butPrevious.setIconSize(new QSize(20,20));
    	butPrevious.setShortcut("Left");

    	
    	butNext = new QPushButton();
    	butNext.setIcon(new QIcon("classpath:iconshock/48/next_48.png"));
    	butNext.setToolTip("Next");
    	butNext.setIconSize(new QSize(20,20));
    	butNext.setShortcut("Right");

    	QHBoxLayout layout = new QHBoxLayout();
    	layout.addWidget(new QLabel("Video Information"));
    	// The stretch pushes both buttons to the right edge, away from the caption.
    	layout.addStretch();
    	layout.addWidget(butPrevious);
    	layout.addWidget(butNext);
    	setLayout(layout);
    	
	}

	public void setSelector(PlayListPage playlist) {
		// Slots are resolved by their signature strings, so these names must match the methods on
		// PlayListPage exactly.
		butPrevious.clicked.connect(playlist, "on_previous_clicked()");
		butNext.clicked.connect(playlist, "on_next_clicked()");

	}
}
