/*
 * Shows saved bookmarks as thumbnails with a text pane describing whichever ones are selected, and
 * hands activation and removal to the main window. load keeps the bookmark list and gives the
 * thumbnail view its own copy. showInfo and onActivation map a view row back to that list by
 * index, so the view's row order must match the list order. removeBookmark deletes each selected
 * bookmark and then asks the main window to reload bookmarks.
 */
package com.lanvevex.videobrowser.bookmark;

import com.lanvevex.commons.collection.Bookmark;
import com.lanvevex.commons.ui.QtUtil;
import com.lanvevex.commons.ui.thumbview.ThumbView;
import com.lanvevex.commons.util.Util;
import com.lanvevex.videobrowser.Main;
import com.lanvevex.videobrowser.MainUI;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QItemSelection;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QTextEdit;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.ArrayList;
import java.util.List;

public class BookmarkManager 
extends QWidget
{
    /**
     * Thumbnail grid; its row numbers are used directly as indexes into lBookmarks.
     */
    private ThumbView viewBookmarks;
    private QTextEdit edtBookmark;
    private MainUI parentMainUI;
    /**
     * List last passed to load, kept for row lookups; while it is null, showInfo and onActivation
     * return at once.
     */
    private List<Bookmark> lBookmarks;

    public BookmarkManager(MainUI parent)
    {
        parentMainUI = parent;
        viewBookmarks = new ThumbView(this, Main.info);
        edtBookmark = new QTextEdit();
        QLabel hintBookmark = new QLabel("Hint: Bookmark your favorite scenes by doing a right-click on the thumbnail of interest while browsing a video");
        hintBookmark.setWordWrap(true);
        
        QVBoxLayout layout = new QVBoxLayout();
        layout.addWidget(viewBookmarks);
        layout.addWidget(edtBookmark);
        layout.addWidget(hintBookmark);
        
        setLayout(layout);
        
        // Capped at 80 px so the thumbnail grid keeps most of the vertical space.
        edtBookmark.setMaximumHeight(80);
        
        // QtJambi resolves these slots from the signature strings, so renaming onActivation or
        // showInfo, or changing their parameters, silently breaks the connection.
        viewBookmarks.activated.connect(this, "onActivation(QModelIndex)");
        viewBookmarks.selectionModel().selectionChanged.connect(this, "showInfo(QItemSelection, QItemSelection)");
        
        // Context-menu entry on the thumbnails that calls removeBookmark.
        viewBookmarks.popup.addAction(
                QtUtil.addAction(
                        this, 
                        "Remove bookmark", 
                        "removeBookmark()",
                        new QIcon("classpath:iconshock/48/trash_48.png") ));
        
    }

    public void load(List<Bookmark> lBookmarks)
    {
        this.lBookmarks = lBookmarks; 
        
        // The view receives a separate list object, while lBookmarks keeps the caller's list for
        // index lookups.
        List<Bookmark> list = new ArrayList<Bookmark>();
        list.addAll(lBookmarks);
        
        viewBookmarks.loadByBookmarks(list);
    }

    public void showInfo(QItemSelection selection, QItemSelection before)
    {
        if ( lBookmarks == null )
            return;
        
        if ( selection == null )
            return;
        
        StringBuffer text = new StringBuffer();
        
        // Every selected index adds a four-line block (video, time, name, description), so two
        // selected thumbnails produce two blocks; the previous selection argument is ignored.
        for(QModelIndex qmiIndex : viewBookmarks.selectionModel().selectedIndexes())
        {
            Bookmark b = lBookmarks.get(qmiIndex.row());
            
            String time = Util.convertDurationInSecondsToString(b.getTimestamp());
            
            String t = "Video: " + b.getPath() + "\n";
            t += "Time: " + time + "\n";
            t += "Name: " + b.getTitle() + "\n";
            t += "Description: " + b.getDescription() + "\n";

            text.append(t);
        }
        
        // Replaces the whole text, so an empty selection clears the pane.
        edtBookmark.setText(text.toString());
    }

    public void onActivation(QModelIndex qmi)
    {
        if ( lBookmarks == null )
            return;
        
        if ( qmi == null )
            return;
        
        // Ignores rows beyond the stored list, for example an index the view still reports after
        // the list got shorter.
        if ( qmi.row() >= lBookmarks.size())
            return;
        
        Bookmark b = lBookmarks.get(qmi.row());
        
        parentMainUI.execBookmark(b);
    }
    
    public void removeBookmark()
    {
        // Each selected row is mapped to the bookmark at the same position in lBookmarks.
        List<QModelIndex> lSelected = viewBookmarks.selectionModel().selectedRows();
        
        for( QModelIndex qmi : lSelected )
        {
            Bookmark b = lBookmarks.get(qmi.row());
            b.delete();
        }
        
        // Reloads after all deletions so the view and lBookmarks are rebuilt from the remaining
        // bookmarks.
        parentMainUI.reloadBookmarks();
    }
}
