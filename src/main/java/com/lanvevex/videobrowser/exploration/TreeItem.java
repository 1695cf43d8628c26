/*
 * Holds one node of the exploration tree, with a name, an absolute path, a size string, an
 * optional preview, a parent link and an ordered list of children. Trees are built top-down with
 * appendChild, and row() finds a node's position by searching its parent's list. data(column)
 * supplies the model's columns, and paint draws the icon followed by the name, shortened to fit.
 */
package com.lanvevex.videobrowser.exploration;

import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QFontMetrics;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QPainter;
import com.trolltech.qt.gui.QPalette;
import com.trolltech.qt.gui.QPixmap;

import java.util.ArrayList;
import java.util.List;

public final class TreeItem {
    /**
     * Mode values for paint; only ReadWrite selects the highlight brush.
     */
    public static final int ReadOnly = 0;
    public static final int ReadWrite = 1;
    private TreeItem parentItem;
    private List<TreeItem> childItems;
    public final static int PaintingFactor = 20;

    // #TODO maybe move this graphical data elsewhere
    public final static QPixmap folder = new QPixmap("classpath:iconshock/48/foto_album_48.png");
    public final static QIcon iconFolder = new QIcon(folder);
    public final static QPixmap video = new QPixmap("classpath:iconshock/48/video_48.png");
	public final static QIcon iconVideo = new QIcon(video);
	
	private String name = "";
	private String absolutePath = "";
    private QIcon icon;
    private String size;
    private QPixmap preview;
		
	// ----------------------
	// TreeItem constructor
	// ----------------------
	public TreeItem(String strAbsolutePath, String name, String size, QPixmap preview, boolean isIndexed, TreeItem parent) {   
        parentItem = parent;
        absolutePath = strAbsolutePath;
        this.name = name;
        this.size = size;
        this.preview = preview;
        
        childItems = new ArrayList<TreeItem>();

        System.out.println("TreeItem = " + name);
    }
	
	
	public void appendChild(TreeItem item){
		childItems.add(item);
	}

	public TreeItem child(int row){
		return childItems.get(row);
	}

	public int childCount(){
		return childItems.size();
	}

	int columnCount() {
			return 1;
	}

	public TreeItem parent(){
		return parentItem;
	}

	/**
	 * Searches the parent's list with indexOf; because equals is not overridden, the match is by
	 * reference. A root returns 0, and an item missing from its parent's list returns -1.
	 */
	int row(){
		if (parentItem != null) {
			return parentItem.childItems.indexOf(this);
		}
		return 0;
	}	

	public List<String> getPathsList() {
		List<String> paths = new ArrayList<String>();
		getPathsList(this,paths);
		return paths;
	}

	/**
	 * Walks the tree in pre-order, adding each path except one that is exactly "File System"; that
	 * node's children are still visited.
	 */
	private void getPathsList(TreeItem treeItem, List<String> paths) {
		String absolutePath = treeItem.getAbsolutePath();
		if (!"File System".equals(absolutePath))
			paths.add(absolutePath);
		for (int i=0;i<treeItem.childCount();i++) {
			getPathsList(treeItem.child(i),paths);
		}
	}	

	/**
	 * Matches by name, not path, and returns the first child with that name, or null if none
	 * matches.
	 */
	public TreeItem getChild(String subdir) {
		for (int row=0;row<childCount();row++) {
			if (subdir.equals(child(row).name)) {
				return child(row);
			}
		}
		return null;
	}	
	
	public String getAbsolutePath() {
		return absolutePath;
	}
	
	public String getFileSystemPath() {
		// The prefix is stripped only when the path starts with it; any other path is returned
		// unchanged.
		if (absolutePath.indexOf(ExplorationTreeUtils.CONTENTA_FILESYSTEM) == 0) {
			return absolutePath.substring(ExplorationTreeUtils.CONTENTA_FILESYSTEM.length());
		} else {
			return absolutePath;
		}
	}
	
	public String getName() {
		return name;
	}

	public void setIcon(QIcon icon)
    {
        this.icon=icon;
    }

    public QIcon getIcon()
    {
        return icon;
    }

	public void removeChild(TreeItem treeitem) {
		childItems.remove(treeitem);
	}

	public void setName(String strNewSetName) {
		name = strNewSetName;
	}

	public void setPath(String path) {
		this.absolutePath = path;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	/**
	 * Columns 0, 1 and 2 give name, size and preview; any other column falls back to the name.
	 */
	public Object data(int column) {
        switch(column) {
        case 0:
        	return getName();
        case 1:
        	return getSize();
        case 2:
        	return getPreview();
        }
        return getName();
    }

	public QPixmap getPreview() {
		return preview;
	}

	public String getSize() {
		return size;
	}

	public void paint(QPainter painter, 
			QRect rect, QPalette palette, int mode) {
		
		System.out.println("TreeItem paint");
		
		// save and restore bracket the brush and render-hint changes so they do not carry into
		// later painting.
		painter.save();
		        
		painter.setRenderHint(QPainter.RenderHint.Antialiasing, true);

		int iconSize = rect.height();
		   

		// ReadWrite mode paints with the highlight brush; any other mode uses the text brush.
		if (mode == ReadWrite) {
			painter.setBrush(palette.highlight());
		} else {
			painter.setBrush(palette.text());
		}

		QFontMetrics fm = new QFontMetrics(painter.font());
		
        String text = getName();
        int textWidthInPixels = fm.width(text);
        int availableWidth = rect.width() - iconSize - 1;

		if(textWidthInPixels > availableWidth)
        {
            //resize text
            int nbCharactersCanShow = text.length() * availableWidth / textWidthInPixels;
            if (nbCharactersCanShow > 3)
            	text = text.substring(0, nbCharactersCanShow - 3) + "...";
            else
            	text = "...";
        }
				
		painter.drawPixmap(rect.x(), rect.y(), getIcon().pixmap(iconSize, iconSize));  // get icon
        
        // Moves the left edge past the icon and a one-pixel gap; this changes the rect object the
        // caller passed in.
        rect.setX(rect.x() + iconSize + 1);
		painter.drawText(rect, Qt.AlignmentFlag.AlignLeft.value() | 
				Qt.AlignmentFlag.AlignVCenter.value(), text);
		
		
		painter.restore();
	}	
	
	
}
