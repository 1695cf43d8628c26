package com.lanvevex.videobrowser.exploration;

import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QStandardItemModel;

import java.util.List;

/**
 * Data model for contenta item structure. It's a standard model + custom method <br>
 * 
 */
public final class ExplorationTreeModel extends QStandardItemModel {
	/**
	 * Every row fills both columns with the same TreeItem; the delegate picks name or size by
	 * column.
	 */
	private final int nbColumns = 2;
	
	public ExplorationTreeModel() {
		super();
	}

	// Init the model from the root
	public void setupModel(TreeItem root) {
		// Old rows and columns are dropped; the root itself gets no row, only its descendants are
		// added.
		clear();
		addNodesFromTreeItem(root, null);
	}

	// Recursive function to set data
	private void addNodesFromTreeItem(TreeItem treeitem, QModelIndex parent) {
		QModelIndex[] indexes = new QModelIndex[nbColumns];
		if (parent == null)
			parent = invisibleRootItem().index();

		if (treeitem != null) {
			for (int i = 0; i < treeitem.childCount(); ++i) {
				if (parent != null) {
					if (i == 0) {
						insertColumns(i, nbColumns, parent);
					}
					insertRows(i, 1, parent);
					for (int col = 0; col < nbColumns; col++) {
						indexes[col] = index(i, col, parent);
					}
				} else {
					if (i == 0) {
						insertColumns(i, nbColumns);
					}
					insertRows(i, 1);
					for (int col = 0; col < nbColumns; col++) {
						indexes[col] = index(i, col);
					}
				}

				// The link between a data and the appropriate index
				TreeItem child = treeitem.child(i);
				for (int col = 0; col < nbColumns; col++) {
					setData(indexes[col], child);
				}
				// Children are attached under the column 0 index, so the tree nests under the
				// first column.
				addNodesFromTreeItem(child, indexes[0]);
			}
		}
	}

	/**
	 * Method to get an index from the absolute path of its tree item
	 * @param strPath
	 * @return
	 */
	public QModelIndex pathToIndex(String strPath){
		// Only indexes currently held as persistent indexes are scanned, in order; null when none
		// has this path.
		List<QModelIndex> list = persistentIndexList();
		for (QModelIndex qmi : list) {
			if (qmi == null)
				continue;
			
			TreeItem treeitem = (TreeItem) qmi.data();
			if(treeitem != null){
				if(strPath.equals(treeitem.getAbsolutePath())){
				    return qmi;
				}
			} else {
				System.out.println("pathToIndex null");
			}
		}
		return null;
	}
	
	/**
	 * To get absolute path from the QModelIndex.
	 * @param index
	 * @return
	 */
	public String getAbsolutePath(QModelIndex index){
		if(index == null || index.data() == null)
			return null;

		QModelIndex ind = index;
		if(index.column() > 0) {
			ind = index.sibling(index.row(), 0);
		}
		
		if(ind.data() instanceof TreeItem) {
			TreeItem ti = (TreeItem) ind.data();
			if(ti != null)
				return ti.getAbsolutePath();
		} else {
			System.out.println(index.data());
		}
		return null;
	}

	public Qt.ItemFlags flags(QModelIndex index) {
		// default flags
		Qt.ItemFlags flags = super.flags(index);
		// All default flags are dropped, so items cannot be edited, dragged or dropped; only
		// selection and enabling remain.
		flags.clearAll();

		flags.set(Qt.ItemFlag.ItemIsSelectable);
		flags.set(Qt.ItemFlag.ItemIsEnabled);
		return flags;
	}
	
	/** 
	 * Finds out which root it belongs to.
	 * @param index
	 * @return the root item
	 * */
	synchronized public String getRootString(QModelIndex index){
		if (index != null && index.data() instanceof TreeItem ) {
			TreeItem ti = (TreeItem) index.data();
			// Returns the name of the item, or ancestor, whose parent is named "root"; null when
			// there is none.
			while (ti != null && ti.parent() != null) {
				if ("root".equals(ti.parent().getName())) {
					return ti.getName();
				}
				ti = ti.parent();
			}
			return null;
		}else{
		    return null;
		}
	}
}
