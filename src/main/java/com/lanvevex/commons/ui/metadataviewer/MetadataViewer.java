/*
 * Shows one file's metadata as a two-column Key/Value table, filtered to the single metadata group
 * chosen on the toolbar. Metadata maps are cached per path in hmMetadatas. show reloads a path
 * from IndexingAPI's cache, cacheEverything bulk-fills the map from PhotoTaggingAPI, and
 * loadMetadata and setGroupId read only what is already stored. Every route ends in updateModel,
 * which either shows an empty table or rebuilds the group list, hands it to the toolbar and swaps
 * in a freshly built model. setToolbar must have been called before updateModel runs with a path,
 * a group and a map all present.
 */
package com.lanvevex.commons.ui.metadataviewer;

import com.lanvevex.commons.api.IndexingAPI;
import com.lanvevex.commons.api.tagging.PhotoTaggingAPI;
import com.lanvevex.commons.metadata.Metadata;
import com.lanvevex.commons.metadata.MetadataMap;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.gui.QDockWidget;
import com.trolltech.qt.gui.QFont;
import com.trolltech.qt.gui.QSizePolicy;
import com.trolltech.qt.gui.QTableView;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MetadataViewer extends QWidget {
	QTableView tableview;
	MetadataModel model;
	private String groupId;
	private String strPath;
	private MetadataViewerToolbar toolbar;
	private QDockWidget metaDock;
	/**
	 * Per-path cache of metadata maps. show and cacheEverything overwrite entries, and nothing
	 * here removes them.
	 */
	private Map<String, MetadataMap> hmMetadatas = new HashMap<String, MetadataMap>();

	public MetadataViewer(QDockWidget metaDock) {
		super(metaDock);
		this.metaDock = metaDock;
		setSizePolicy(QSizePolicy.Policy.Expanding, QSizePolicy.Policy.Expanding);

		tableview = new QTableView(this);
		model = new MetadataModel();
		tableview.setSizePolicy(QSizePolicy.Policy.Expanding, QSizePolicy.Policy.Expanding);

		QFont font = new QFont();
		font.setFamily("Arial");
		font.setBold(false);
		font.setPixelSize(9);
		font.setStyleStrategy(QFont.StyleStrategy.PreferAntialias);
		tableview.setFont(font);

		QVBoxLayout layout = new QVBoxLayout();
		layout.addWidget(tableview);
		setLayout(layout);
	}

	/**
	 * Replaces any existing entries for the same paths, so a later loadMetadata for one of these
	 * files renders without going through IndexingAPI.
	 */
	public void cacheEverything(List<String> lFileList) {
		hmMetadatas.putAll(PhotoTaggingAPI.readTag(lFileList));
	}

	public void closeIt() {
		metaDock.hide();
	}

	public void show(String strPath) {

		this.strPath = strPath;

		Util.tic();
		// Always reloads through IndexingAPI, so this replaces any earlier cached map for the
		// path. Each Util.tic/toc pair times one step under the label given to toc.
		MetadataMap hmMetadata = IndexingAPI.loadMetadataFromCache(strPath);
		hmMetadatas.put(strPath, hmMetadata);
		Util.toc("loadMetadataFromCache");

		updateModel(hmMetadata);
	}

	private void updateModel(MetadataMap hmMetadata) {
		// A missing path, group or map gives the empty Key/Value table and an empty toolbar menu.
		if (strPath == null || groupId == null || hmMetadata == null) {
			updateForNull();
			return;
		}

		Util.tic();
		List<String> lGroups = getGroupList(hmMetadata);
		Util.toc("getGroupList");

		Util.tic();
		if (lGroups.size() == 0) {
			updateForNull();
			return;
		}
		// When the file has no entries in the current group, the first group found is chosen.
		// metadataGroupChanged calls back into setGroupId and so into updateModel, which builds
		// the menu and table once inside that call and again when this call continues.
		if (!lGroups.contains(groupId)) {
			groupId = lGroups.get(0);
			toolbar.metadataGroupChanged(groupId);
		}
		Util.toc("lGroups.contains(groupId)");

		Util.tic();
		toolbar.setGroups(lGroups);

		Set<String> keys = hmMetadata.keySet();
		Util.toc("setGroups");

		Util.tic();
		model = buildModelForGroup(groupId, hmMetadata, keys);
		tableview.setModel(model);
		Util.toc("buildModelForGroup");

	}

	private void updateForNull() {
		MetadataModel model = new MetadataModel();
		model.insertColumns(0, 2);
		List<String> list = new ArrayList<String>();
		list.add("Key");
		list.add("Value");
		model.setHorizontalHeaderLabels(list);
		if (toolbar != null) {
			toolbar.setGroups(new ArrayList<String>());
		}
		this.model = model;
		tableview.setModel(model);
	}

	/**
	 * Builds a fresh model each time rather than clearing the old one. Each matching entry is
	 * inserted at row 0, so the table lists entries in the reverse of the key set's iteration
	 * order. Null entries and entries from other groups are skipped.
	 */
	private MetadataModel buildModelForGroup(String group, MetadataMap hmMetadata, Set<String> keys) {
		MetadataModel model = new MetadataModel();
		model.insertColumns(0, 2);
		List<String> list = new ArrayList<String>();
		list.add("Key");
		list.add("Value");
		model.setHorizontalHeaderLabels(list);
		int row = 0;
		for (String key : keys) {
			Metadata metadata = hmMetadata.get(key);
			if (metadata != null && metadata.groupid.equals(group)) {
				model.insertRows(0, 1);
				model.setData(0, 0, metadata.key);
				model.setData(0, 1, metadata.value);
				row++;
			}
		}

		return model;
	}

	/**
	 * Collects distinct group ids in first-seen order, then drops the two excluded names. For
	 * example, groups seen as EXIF, Contenta, IPTC give [EXIF, IPTC]. A map holding only excluded
	 * groups gives an empty list, which leads to updateForNull.
	 */
	private List<String> getGroupList(MetadataMap hmMetadata) {
		List<String> lGroups = new ArrayList<String>();
		Set<String> keys = hmMetadata.keySet();
		for (String key : keys) {
			String group = hmMetadata.get(key).groupid;
			if (!lGroups.contains(group)) {
				lGroups.add(group);
			}
		}
		lGroups.remove("Contenta");
		lGroups.remove("ExifTool");
		return lGroups;
	}

	/**
	 * Re-renders from the cached map only. If the current path has no cached entry, the result is
	 * the empty table.
	 */
	public void setGroupId(String groupid) {
		this.groupId = groupid;
		MetadataMap hmMetadata = hmMetadatas.get(strPath);
		updateModel(hmMetadata);
	}

	public void setToolbar(MetadataViewerToolbar toolbar) {
		this.toolbar = toolbar;
	}

	/**
	 * Unlike show, this never loads from IndexingAPI. A path not yet passed to show or
	 * cacheEverything gives an empty table.
	 */
	public void loadMetadata(String path) {
		this.strPath = path;
		MetadataMap hmMetadata = hmMetadatas.get(strPath);
		updateModel(hmMetadata);
	}
}
