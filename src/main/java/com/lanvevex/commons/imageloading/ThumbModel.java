/*
 * Presents the images held in an ImageLoaderData as a flat, one-level Qt item model. The row count
 * follows data.size(), and each row's text, thumbnail and size hint come from the LazyPixmap at
 * that row. The thumbnail width and height, set through the setters and zero until then, shape
 * both the decoration image and the size hint. updateRow and resetIt let callers tell attached
 * views that one row or the whole set has changed.
 */
package com.lanvevex.commons.imageloading;

import com.trolltech.qt.core.QAbstractItemModel;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;

import org.apache.log4j.Logger;

/**
 * Model to display thumbnails.
 */
public final class ThumbModel extends QAbstractItemModel
    implements ImageLoaderModel {

	private final static String END_OF_LINE = "\n"; //$NON-NLS-1$
	private final static Logger logger = Logger.getLogger(ThumbModel.class);
	
    public static final int PIXMAP_COL = 0;
    public static final int NAME_COL = 1;
    public static final int DIMENSION_COL = 2;
    public static final int SIZE_COL = 3;
    private ImageLoaderData data;
    
    private int intThumbsW;
	private int intThumbsH;

    
    public ThumbModel(ImageLoaderData data) {
        this.data = data;
    }
    
	@Override
	public int columnCount(QModelIndex parent) {
		// Only one column is exposed; data() ignores the column, so every row shows its name and
		// thumbnail in column 0.
		return 1;
	}

	@Override
	public QModelIndex parent(QModelIndex child) {
		// NA, tree only one level
		return null;
	}

	@Override
	public Object data(QModelIndex index, int role) { 
		int row = index.row();
		// A row past the end of the data yields no value instead of asking the data for a pixmap.
		if (row >= data.size()) return null;
		
	    LazyPixmap lazyPixmap = data.pixmap(row);
		
		if (role == Qt.ItemDataRole.DisplayRole) {
			if (lazyPixmap == null || !lazyPixmap.isValid()) 
				return "loading...";
            String text = lazyPixmap.filename();
            // A distance of exactly zero is treated as no query distance, so only nonzero values
            // are appended, e.g. "a.jpg" with 0.25 shows as "a.jpg - 0.25".
            double distanceToQuery = lazyPixmap.getDistanceToQuery();
            if (distanceToQuery != 0) {
                text += " - "+distanceToQuery;
            }
			return text;
		}
		
		if (role == Qt.ItemDataRole.DecorationRole){
		    if (lazyPixmap != null && lazyPixmap.isValid()) {
		    	return lazyPixmap.thumbnail(intThumbsW, intThumbsH);
		    }
			return null;
		}

		if (role == Qt.ItemDataRole.SizeHintRole){
            // The hint adds 16 pixels to the thumbnail height, e.g. 100x80 thumbnails give a
            // 100x96 cell.
            return new QSize(intThumbsW, intThumbsH+16);
        }
		return null;
	}

	@Override
	public int rowCount(QModelIndex parent) {
		return data.size();
	}
	
    @Override
    public Object headerData(int section, Qt.Orientation orientation, int role)
    {
        // gives the names of the column headers
        if (Qt.Orientation.Horizontal.equals(orientation)) {
            if (role == Qt.ItemDataRole.DisplayRole || role == Qt.ItemDataRole.EditRole) {
                switch(section) {
                case PIXMAP_COL:
                    return "Preview"; //$NON-NLS-1$
                case NAME_COL:
                    return "Name"; //$NON-NLS-1$
                case DIMENSION_COL:
                    return "Dimension"; //$NON-NLS-1$
                case SIZE_COL:
                    return "Size"; //$NON-NLS-1$
                }
            }
        }

        // Vertical headers, other roles and other sections fall back to the base class.
        return super.headerData(section, orientation, role);
    }

    /**
     * Emits dataChanged over columns 0 to 1 of the row so attached views and proxies read that row
     * again.
     */
    public void updateRow(int row) {
        // update the entire row (model, view)
        dataChanged.emit(index(row, 0), index(row, 1));
    }
    
    @Override
    public QModelIndex index(int row, int column, QModelIndex parent) {
        // tree with one level: we do not deal with parent index
        if (parent == null) { 
            // Only top-level indexes exist; any non-null parent gets no index, matching parent()
            // which gives none.
            return createIndex(row, column);
        }

        return null;
    }

    public int getThumbsW() {
		return intThumbsW;
	}

	public void setThumbsW(int intThumbsW) {
		this.intThumbsW = intThumbsW;
	}

	public int getThumbsH() {
		return intThumbsH;
	}

	public void setThumbsH(int intThumbsH) {
		this.intThumbsH = intThumbsH;
	}

	@Override
	public Qt.ItemFlags flags(QModelIndex index) {
		// Keeps the base flags and adds enabled and selectable so rows can be clicked and
		// selected.
		Qt.ItemFlags flags = super.flags(index);
		flags.set(Qt.ItemFlag.ItemIsEnabled);
		flags.set(Qt.ItemFlag.ItemIsSelectable);
		return flags;
	}
	
	/**
	 * Gives outside callers access to the base class reset, which makes views drop and reread
	 * every row.
	 */
	public void resetIt() {
	    super.reset();
	}
}
