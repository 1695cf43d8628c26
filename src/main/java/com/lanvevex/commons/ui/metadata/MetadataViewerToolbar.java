/*
 * Header bar for the metadata viewer: a title, a push button whose popup menu lists the available
 * metadata groups, and an optional hide button that hides the viewer's dock. The viewer calls
 * setGroups with the groups present in its current file, which rebuilds the button's menu.
 * Choosing a menu entry goes through a signal mapper to metadataGroupChanged, which updates the
 * button text and tells the viewer to switch groups.
 */
package com.lanvevex.commons.ui.metadata;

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

	private static final String SEARCH_RESULTS = "Search results";
	public static final String END_OF_LINE = "\n";
	private MetadataViewer parent;
	private static final QSize smallSize = new QSize(8, 8);
	private static final QSize iconSize = new QSize(20, 20);
	private QSignalMapper mapperMetadatas;
	private QPushButton butMetadata;
	private QPushButton butHide;

	/**
	 * Selects the first known group id on the viewer during construction. The hide button is
	 * always created and wired to closeIt, but it is placed in the layout only when doHide is
	 * true.
	 */
	public MetadataViewerToolbar(final MetadataViewer parent,
			final boolean doHide) {
		setBackgroundRole(QPalette.ColorRole.Dark);
		setAutoFillBackground(true);
		this.parent = parent;
		final QHBoxLayout layout = new QHBoxLayout(this);

		this.butMetadata = new QPushButton("");
		this.butMetadata.setIcon(new QIcon(
				"classpath:iconshock/48/draw_pen_search_48.png"));
		this.butMetadata.setIconSize(iconSize);
		this.butMetadata.resize(iconSize);
		this.butMetadata.setToolTip("Select metadata group");
		this.butMetadata.setText(AbstractMetadata.getArrGroupIds()[0]);

		this.butHide = new QPushButton("");
		this.butHide.setIcon(new QIcon("classpath:iconshock/48/cancel_48.png"));
		this.butHide.setIconSize(smallSize);
		this.butHide.resize(smallSize);
		this.butHide.setToolTip("Hide");

		layout.addWidget(new QLabel("Metadata preview"));
		layout.addStretch();
		layout.addWidget(this.butMetadata);
		if(doHide) {
			layout.addWidget(this.butHide);
		}
		parent.setGroupId(AbstractMetadata.getArrGroupIds()[0]);
		this.butHide.clicked.connect(this.parent, "closeIt()");
	}

	/**
	 * Entries follow the order of AbstractMetadata.getArrGroupIds(), and names in groups that are
	 * not among those ids get no entry. The action group and signal mapper are children of the
	 * menu, so they are disposed together with it.
	 */
	private QMenu getMenuMetadatas(final QPushButton butMetadata, final List<String> groups) {

		final QMenu menuMetadatas = new QMenu();
		final QActionGroup groupActionGroup = new QActionGroup(menuMetadatas);
		this.mapperMetadatas = new QSignalMapper(menuMetadatas);
		QAction action;
		int counter = 0;
		for (final String strGroup : AbstractMetadata.getArrGroupIds()) {
			if(groups.contains(strGroup)) {
				action = new QAction(menuMetadatas);
				action.setIcon(new QIcon("classpath:iconshock/48/notepad_write_48.png"));
				action.setText(strGroup);
				action.triggered.connect(this.mapperMetadatas, "map()");
				this.mapperMetadatas.setMapping(action, strGroup);
				menuMetadatas.addAction(action);
				groupActionGroup.addAction(action);
				counter++;
			}
		}

		this.mapperMetadatas.mappedString.connect(this,
				"metadataGroupChanged(String)");

		return menuMetadatas;
	}

	public void metadataGroupChanged(final String groupId) {
		this.butMetadata.setText(groupId);
		this.parent.setGroupId(groupId);
	}

	public void highlight() {
		this.setBackgroundRole(QPalette.ColorRole.Highlight);
	}

	public void normal() {
		this.setBackgroundRole(QPalette.ColorRole.NoRole);
	}

	/**
	 * The old menu is disposed later rather than at once, because setGroups can run through
	 * metadataGroupChanged and the viewer while one of that menu's actions is still being handled.
	 */
	public void setGroups(List<String> groups) {
		final QMenu oldMenu = this.butMetadata.menu();
		this.butMetadata.setMenu(getMenuMetadatas(this.butMetadata, groups));
		if (oldMenu != null) {
			oldMenu.disposeLater();
		}
	}

}
