/*
 * Shows one file's metadata entries for the chosen group in a two-column Key/Value table.
 * show(path) and setGroupId each store their value and call updateModel. updateModel loads the
 * file's MetadataMap from DynamicConfig, derives the group list, passes it to the toolbar and
 * installs a freshly built model. The toolbar, attached through setToolbar, calls back into
 * setGroupId when a group is picked, so the two objects drive each other.
 */
package com.lanvevex.commons.ui.metadata;

import com.lanvevex.commons.DynamicConfig;
import com.lanvevex.commons.metadata.Metadata;
import com.lanvevex.commons.metadata.MetadataMap;
import com.trolltech.qt.gui.QDockWidget;
import com.trolltech.qt.gui.QSizePolicy;
import com.trolltech.qt.gui.QTableView;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MetadataViewer extends QWidget {
	QTableView tableview;
	MetadataModel model;
	private String groupId;
	private String strPath;
	private MetadataViewerToolbar toolbar;
	private QDockWidget metaDock;

	public MetadataViewer(final QDockWidget metaDock) {
		super(metaDock);
		this.metaDock = metaDock;
		setSizePolicy(QSizePolicy.Policy.Expanding, QSizePolicy.Policy.Expanding);
		this.tableview = new QTableView(this);
		this.tableview.verticalHeader().setVisible(false);
		this.model = new MetadataModel();

		this.tableview.setSizePolicy(QSizePolicy.Policy.Expanding, QSizePolicy.Policy.Expanding);
		final QVBoxLayout layout = new QVBoxLayout();
		layout.addWidget(this.tableview);
		setLayout(layout);
	}

	public void closeIt() {
		metaDock.hide();
	}

	public void show(final String strPath) {
		this.strPath = strPath;
		updateModel();
	}

	private void updateModel() {
		// Until both a path and a group are known, the table shows only empty headers.
		if (this.strPath == null || this.groupId == null) {
			updateForNull();
		} else {
			final MetadataMap hmMetadata = DynamicConfig.instance()
					.getMetadatas(this.strPath);
			final List<String> lGroups = getGroupList(hmMetadata);
			if (lGroups.size() == 0) {
				updateForNull();
			} else {
				// Group does not exist, we need to use the first group
				if(!lGroups.contains(groupId)) {
					// Notifying the toolbar makes it call setGroupId, which re-enters this method
					// once with a valid group before the outer call finishes. toolbar is used here
					// without a null check, so setToolbar must come before show or setGroupId
					// reach this branch.
					groupId = lGroups.get(0);
					this.toolbar.metadataGroupChanged(groupId);
				}
				this.toolbar.setGroups(lGroups);
				final Set<String> keys = hmMetadata.keySet();
				this.model = buildModelForGroup(this.groupId, hmMetadata, keys);
				this.tableview.setModel(this.model);
			}
		}
	}

	/**
	 * Installs an empty two-column model and, when a toolbar is attached, gives it an empty group
	 * list so its menu has no entries; the model field is left as it was.
	 */
	private void updateForNull() {
		final MetadataModel model = new MetadataModel();
		model.insertColumns(0, 2);
		final List<String> list = new ArrayList<String>();
		list.add("Key");
		list.add("Value");
		model.setHorizontalHeaderLabels(list);
		this.tableview.setModel(model);
		if (this.toolbar != null) {
			this.toolbar.setGroups(new ArrayList<String>());
		}
	}

	private MetadataModel buildModelForGroup(final String group,
			final MetadataMap hmMetadata, final Set<String> keys) {
		final MetadataModel model = new MetadataModel();
		model.insertColumns(0, 2);
		final List<String> list = new ArrayList<String>();
		list.add("Key");
		list.add("Value");
		model.setHorizontalHeaderLabels(list);
		int row = 0;
		for (final String key : keys) {
			final Metadata metadata = hmMetadata.get(key);
			if (metadata != null) {
				if (metadata.groupid.equals(group)) {
					// Each matching entry is inserted at row 0, so rows end up in the reverse of
					// the key set's iteration order.
					model.insertRows(0, 1);
					model.setData(0, 0, metadata.key);
					model.setData(0, 1, metadata.value);
					row++;
				}
			}
		}
		return model;
	}

	private List<String> getGroupList(final MetadataMap hmMetadata) {
		final List<String> lGroups = new ArrayList<String>();
		if (hmMetadata == null) {
			return lGroups;
		}
		final Set<String> keys = hmMetadata.keySet();
		for (final String str : keys) {
			final String group = hmMetadata.get(str).groupid;

			if (!lGroups.contains(group)) {
				lGroups.add(group);
			}
		}
		// Entries in these two groups stay in the map but are never offered as groups.
		lGroups.remove("Contenta");
		lGroups.remove("ExifTool");
		return lGroups;
	}

	public void setGroupId(final String groupid) {
		this.groupId = groupid;
		updateModel();
	}

	public void setToolbar(MetadataViewerToolbar toolbar) {
		this.toolbar = toolbar;
	}

	public void clear() {
		updateForNull();
	}
}
