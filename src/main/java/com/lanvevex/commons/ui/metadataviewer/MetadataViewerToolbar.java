/*
 * A strip of controls for a MetadataViewer: a group-selector button with a drop-down menu, and a
 * hide button wired to the viewer's closeIt. The viewer calls setGroups with the groups found in
 * the current file, and each call rebuilds the menu from scratch. Picking a menu entry goes
 * through a QSignalMapper to metadataGroupChanged, which relabels the button and passes the id to
 * the viewer's setGroupId. That call can lead back into setGroups, so the menu is replaced while
 * its own action's signal is still being handled. highlight and normal switch the strip's
 * background role.
 */
package com.lanvevex.commons.ui.metadataviewer;

import com.lanvevex.commons.metadata.AbstractMetadata;
import com.trolltech.qt.core.QSignalMapper;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QActionGroup;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QMenu;
import com.trolltech.qt.gui.QPalette;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QWidget;

import java.util.List;

public class MetadataViewerToolbar extends QWidget {

	public static final String END_OF_LINE = "\n";

	private MetadataViewer parent;

	private static final QSize smallSize = new QSize(8, 8);
	private static final QSize iconSize = new QSize(16, 16);
	private QSignalMapper mapperMetadatas;
	private QPushButton butMetadata;
	private QPushButton butHide;

	public MetadataViewerToolbar(MetadataViewer parent) {
		this.parent = parent;
		QHBoxLayout layout = new QHBoxLayout(this);
		layout.setSpacing(1);
		layout.setMargin(1);

		butMetadata = new QPushButton("");
		butMetadata.setIcon(new QIcon("classpath:iconshock/48/draw_pen_search_48.png"));
		butMetadata.setIconSize(iconSize);
		butMetadata.resize(iconSize);
		butMetadata.setToolTip("Select metadata group");
		// Requires AbstractMetadata to supply at least one group id, both here and in the
		// setGroupId call below.
		butMetadata.setText(AbstractMetadata.getArrGroupIds()[0]);

		butHide = new QPushButton("");
		butHide.setIcon(new QIcon("classpath:iconshock/48/cancel_48.png"));
		butHide.setIconSize(smallSize);
		butHide.resize(smallSize);
		butHide.setToolTip("Hide");

		layout.addStretch();
		layout.addWidget(new QLabel("Metadata group:"));
		layout.addWidget(butMetadata);
		layout.addWidget(butHide);

		// Needed so that the background role set by highlight and normal is actually painted.
		setAutoFillBackground(true);

		// Starts the viewer on the same group that the button label shows.
		parent.setGroupId(AbstractMetadata.getArrGroupIds()[0]);

		butHide.clicked.connect(parent, "closeIt()");
	}

	public void on_hide_clicked() {
	}

	/**
	 * The signal mapper and the actions are parented to the new menu, so disposing an old menu
	 * also disposes its mapper, actions and their connections.
	 */
	private QMenu getMenuMetadatas(QPushButton butMetadata, List<String> groups) {
		QMenu menuMetadatas = new QMenu();
		QActionGroup groupActionGroup = new QActionGroup(menuMetadatas);
		mapperMetadatas = new QSignalMapper(menuMetadatas);

		int counter = 0;
		// Menu order follows AbstractMetadata's fixed id list, not the order of groups. Ids not
		// present in groups are left out, so an empty list gives an empty menu.
		for (String strGroup : AbstractMetadata.getArrGroupIds()) {
			if (groups.contains(strGroup)) {
				QAction action = new QAction(menuMetadatas);
				action.setIcon(new QIcon("classpath:iconshock/48/notepad_write_48.png"));
				action.setText(strGroup);
				action.triggered.connect(mapperMetadatas, "map()");
				mapperMetadatas.setMapping(action, strGroup);
				menuMetadatas.addAction(action);
				groupActionGroup.addAction(action);
				counter++;

			}
		}
		mapperMetadatas.mappedString.connect(this, "metadataGroupChanged(String)");
		return menuMetadatas;
	}

	public void metadataGroupChanged(String groupId) {
		butMetadata.setText(groupId);
		parent.setGroupId(groupId);
	}

	public void highlight() {
		setBackgroundRole(QPalette.ColorRole.Highlight);
	}

	public void normal() {
		setBackgroundRole(QPalette.ColorRole.NoRole);
	}

	/**
	 * The old menu is disposed with disposeLater rather than at once, because this can run inside
	 * that menu's own triggered signal, through metadataGroupChanged → setGroupId → updateModel.
	 */
	public void setGroups(List<String> groups) {
		QMenu oldMenu = butMetadata.menu();
		butMetadata.setMenu(getMenuMetadatas(butMetadata, groups));
		if (oldMenu != null) {
			oldMenu.disposeLater();
		}
	}
}
