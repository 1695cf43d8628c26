/*
 * Hides a tree row unless its item or one of its descendants has a lowercased name containing the
 * filter text. setFilterText stores the lowercased text and re-runs filtering, and
 * filterAcceptsRow takes the TreeItem from column 0 of the source row. Because the whole subtree
 * is checked, an ancestor stays visible whenever a descendant matches.
 */
package com.lanvevex.videobrowser.exploration;

import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.gui.QSortFilterProxyModel;

/**
 * Filter for exploration tree view.<br>
 * 
 */
public class ExplorationFilterModel  extends QSortFilterProxyModel {
	
	private String filterText;
	
	public void setFilterText(String txt){
		filterText = txt.toLowerCase();
		invalidateFilter();
	}
	
	@Override
	protected boolean filterAcceptsRow(int sourceRow, QModelIndex sourceParent) {
		if (filterText == null || filterText.length() == 0) {
			return true;
		}
		
		QModelIndex index = sourceModel().index(sourceRow, 0, sourceParent);
		if (index != null) {
			Object data = sourceModel().data(index);
			if (data != null && data instanceof TreeItem) {
				TreeItem ti = (TreeItem) data;
				return decideIfAcceptedIteratively( ti);
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	private boolean decideIfAcceptedIteratively( TreeItem ti )  {
		for (int i=0; i<ti.childCount(); i++) {
			TreeItem child = ti.child(i);
			if( decideIfAcceptedIteratively( child ) )   return true;
		}
		String name = getNameFromTreeItem( ti );
		if (name.contains(filterText)) {
			return true;
		} else {
			return false;
		}
	}
	
	private String getNameFromTreeItem( TreeItem ti ) {
		String absolutePath = ti.getAbsolutePath();
		if( absolutePath == null ){
		    return "";
		}
		// The name is taken from after the first '='. For example, "Contenta|||filesystem=/a/B"
		// gives "/a/b". If '=' is absent or is the last character, the whole lowercased path is
		// used.
		int indexOf = absolutePath.indexOf( "=" ) + 1;
		if( indexOf > 0 && indexOf < absolutePath.length() )  {
			return absolutePath.toLowerCase().substring(indexOf);
		}else{
		    return absolutePath.toLowerCase();
		}
	}

}
