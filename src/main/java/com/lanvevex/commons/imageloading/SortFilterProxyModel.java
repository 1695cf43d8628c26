package com.lanvevex.commons.imageloading;

import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.core.QRegExp;
import com.trolltech.qt.gui.QSortFilterProxyModel;

/**
 * The class implements proxy model to filter images (left side). Here we deals
 * with metadata encoded as strings. Idea is to apply filter on the string.
 */
public final class SortFilterProxyModel extends QSortFilterProxyModel {

    private final ImageLoaderData data;

    public SortFilterProxyModel(QObject parent, ImageLoaderData data) {
    	super(parent);
        this.data = data;
        // Re-run the filter whenever source rows change, so pixmaps that finish loading are
        // filtered again.
        setDynamicSortFilter(true);
    }
    
    /**
     * The model invokes this function before adding an item to the model. It 
     * applies the query filter on it.
     */
    @Override
    protected boolean filterAcceptsRow(int sourceRow, QModelIndex sourceParent) {
        // Without loader data, every row is accepted.
        if (data == null) return true;

        LazyPixmap lz = data.pixmap(sourceRow);
        return filterFromMetadataString(lz);
    }

    /**
     * helper to decide to show a pixmap in the model according to metadata 
     * filter is set
     * @param lz the pixmap
     * @return true if we show the image, false otherwise
     */
    private boolean filterFromMetadataString(LazyPixmap lz) {

        // no valid pixmap, we show it
        if (lz == null || !lz.isValid()) return true;

        // The row is accepted when the filter matches anywhere in the metadata string; indexIn
        // returns -1 when there is no match.
        QRegExp filter = filterRegExp();
        String strMetadata = lz.imageMetadataAsString();        
        if (strMetadata != null) {
            int index = filter.indexIn(strMetadata);
            if (index != -1) return true;
        } else { // no metadata in pixmap then we show it
            return true;
        }
        
        // Only valid pixmaps whose metadata does not match are hidden.
        return false;
    }
}
