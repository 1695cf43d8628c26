/*
 * Shows bookmarked people as thumbnails above a usage hint. load keeps the caller's list so that
 * view rows can be mapped back to People objects. Activating a thumbnail passes that person to
 * MainUI.execPeople. The context-menu action deletes the selected people and then calls
 * MainUI.reloadPeople. Row numbers index lPeople directly, so the view must list people in the
 * same order as that list.
 */
package com.lanvevex.videobrowser.people;

import com.lanvevex.commons.collection.People;
import com.lanvevex.commons.ui.QtUtil;
import com.lanvevex.commons.ui.thumbview.ThumbView;
import com.lanvevex.videobrowser.Main;
import com.lanvevex.videobrowser.MainUI;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QItemSelection;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.ArrayList;
import java.util.List;

public class PeopleManager extends QWidget {
	private ThumbView viewPeople;
	private MainUI parentMainUI;
	private List<People> lPeople;
	
	public PeopleManager(MainUI parent) {
		parentMainUI = parent;
		viewPeople = new ThumbView (this,Main.info);

		QLabel hintPeople = new QLabel("Hint: Add your favorite people by doing a right-click on the thumbnail of interest while browsing a video");
		hintPeople.setWordWrap(true);
		QVBoxLayout layout = new QVBoxLayout();
		layout.addWidget(viewPeople);
		layout.addWidget(hintPeople);
		this.setLayout(layout);
		
		// Both connections use slot signature strings, which must match the public methods below.
		viewPeople.activated.connect(this, "onActivation(QModelIndex)");
		viewPeople.selectionModel().selectionChanged.connect(this, "showInfo(QItemSelection, QItemSelection)");

		
		// The action is added to the view's own popup, so it acts on whatever rows are selected
		// when right-clicking.
		viewPeople.popup.addAction(QtUtil.addAction(this,"Remove bookmark", 	"removeBookmark()",	new QIcon("classpath:iconshock/48/trash_48.png")));
	}
	
	public void load(List<People> lPeople){
		// The original list is kept for row lookups, while the view receives a separate copy.
		this.lPeople = lPeople;
		List<People> list = new ArrayList<People>();
		list.addAll(lPeople);
		viewPeople.loadByPeople(list);
	}

	public void showInfo(QItemSelection selection, QItemSelection before) {
		// Returns before load has been called, or when no selection is passed.
		if (lPeople==null) return;
		if (selection==null) return;
		StringBuffer sbCrossFade = new StringBuffer();
		for (QModelIndex qmiIndex : selection.indexes()) {
			People people = lPeople.get(qmiIndex.row() );
			
		}
	}

	/** callback when a bookmarked person has been activated */
	public void onActivation(QModelIndex qmi){
		if (lPeople==null)return;
		if (qmi==null)return;
		// Ignores rows beyond the loaded list; for example, row 3 is skipped when only 3 people
		// are loaded.
		if (qmi.row()>=lPeople.size())return;
		People b = lPeople.get(qmi.row());
		parentMainUI.execPeople(b);
	}
	
	public void removeBookmark(){
		// Every selected person is deleted before a single reload, so the row numbers still refer
		// to the list as it was loaded.
		List<QModelIndex> lSelected = viewPeople.selectionModel().selectedRows();
		for (QModelIndex qmi:lSelected) {
			People b = lPeople.get(qmi.row());
			b.delete();
		}
		parentMainUI.reloadPeople();
	}
}
