/*
 * Exposes the rows of ImageLoaderData to Qt views as a flat table with one preview column plus one
 * column per metadata key defined for the current group id. Each cell reads its row's LazyPixmap.
 * The preview column shows "loading" until a thumbnail exists and then shows the thumbnail as
 * decoration. Metadata cells show the value whose key matches the column's key. The constructor
 * loads every group's key lists from the indexing cache, but the columns only appear once
 * updateGenericMetadataKeyList picks the list for the configured group id. The thumbnail width and
 * height are 0 until their setters are called.
 */
package com.lanvevex.commons.imageloading;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.api.IndexingAPI;
import com.lanvevex.commons.metadata.Metadata;
import com.lanvevex.commons.metadata.MetadataMap;
import com.trolltech.qt.core.QAbstractItemModel;
import com.trolltech.qt.core.QEvent;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QAbstractItemView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Table model giving access to the data of the image loader
 *
 */

public final class ImageTableModel extends QAbstractItemModel implements
         ImageLoaderModel {

    private static final Logger logger = Logger
            .getLogger(ImageTableModel.class);

    /**
     * Row source: data.size() is the row count and data.pixmap(row) is the LazyPixmap behind every
     * cell of that row.
     */
    private ImageLoaderData data;

    public static final int PIXMAP_COL = 0;
    // WARNING, the displayed column is not necessarily in this order
    public static final int NAME_COL = 1;
    public static final int DIMENSION_COL = 2;
    public static final int SIZE_COL = 3;

    /**
     * Thumbnail size in pixels, used for both the decoration image and the size hint of every
     * cell.
     */
    private int intThumbsW;
    private int intThumbsH;

    /**
     * Stays 0 until updateGenericMetadataKeyList finds a key list, so a new model shows only the
     * preview column.
     */
    private int intMetadataKeySetSize = 0;
    /**
     * Column c reads entry c-1; index 0 of an entry is the key name used as header and lookup key,
     * index 1 is the editable flag.
     */
    private List<String[]> vGenericMetadataKeyList = null;
    /**
     * Key lists per group id, replaced as a whole by reloadMetadataKeys.
     */
    private Map<String, List<String[]>> hmMetadataKeys = new HashMap<String, List<String[]>>();

    public ImageTableModel(ImageLoaderData data) {
        this.data = data;
        reloadMetadataKeys();
    }

    @Override
    public int columnCount(QModelIndex parent) {
        // For example, 4 metadata keys give 5 columns.
        return 1 + intMetadataKeySetSize;
    }

    @Override
    public QModelIndex parent(QModelIndex arg0) {
        // A null parent makes every index top-level, so the model is a flat table.
        return null;
    }

    @Override
    public Object data(QModelIndex index, int role) {
        int row = index.row();

        // A view may ask for a row that is no longer in the data; such cells get null.
        if(row >= data.size()) {
            return null;
        }
        int col = index.column();

        LazyPixmap lazyPixmap = data.pixmap(row);

        if(role == Qt.ItemDataRole.DisplayRole) {
            if(col == PIXMAP_COL) {
                // Returning null once the thumbnail exists leaves only the decoration image in the
                // cell.
                return lazyPixmap.isValid() ? null : tr("loading");
            } else if(vGenericMetadataKeyList != null
                    && col <= intMetadataKeySetSize) {
                // FIXME : possible waste of time
                String key = vGenericMetadataKeyList.get(col - 1)[0];
                // Column 3 reads the third key. The metadata lookup runs only after the thumbnail
                // has loaded, so these cells stay empty until then.
                return (lazyPixmap.isValid()) ? showMetadata(lazyPixmap,
                        key) : null;
            }
        } else if(role == Qt.ItemDataRole.DecorationRole) {
            if(col == PIXMAP_COL) {
                // thumbnail(w, h) reloads the image when its stored size differs from the
                // requested one, so changing the thumbnail size triggers a reload here.
                return lazyPixmap.isValid() ? lazyPixmap.thumbnail(intThumbsW,
                        intThumbsH) : null;
            }
        } else if(role == Qt.ItemDataRole.SizeHintRole) {
            // Every column gets the thumbnail size as its hint, so the row height follows the
            // thumbnail height.
            return new QSize(intThumbsW, intThumbsH);
        }

        return null;
    }

    /**
     * Give the metadata for a given cell
     *
     * @param key
     *            the metadata key to look for
     */
    private String showMetadata(LazyPixmap lazyPixmap, String key) {
        // A null map shows "loading". Otherwise every entry is scanned, matching on Metadata.key
        // rather than on the map key, and the first match in key-set order wins.
        MetadataMap prop = lazyPixmap.getMetadata();
        if(null == prop) {
            return "loading";
        }
        Metadata metadata;
        for(String key2 : prop.keySet()) {
            metadata = prop.get(key2);
            if(key != null && key.equals(metadata.key)) {
                return metadata.value;
            }
        }

        // An empty string marks a key that this item does not have.
        return "";
    }

    @Override
    public int rowCount(QModelIndex index) {
        return data.size();
    }

    protected boolean edit(QModelIndex index, QAbstractItemView.EditTrigger trigger,
            QEvent event) {
        // the second entry of the key tells whether the column is editable
        final String[] str = vGenericMetadataKeyList
                .get(index.column() - 1);
        // Only the exact string "true" in the second field allows editing.
        if("true".equals(str[1])) {
            return true;
        }
        return false;
    }

    @Override
    public Object headerData(int section, Qt.Orientation orientation, int role) {
        if(orientation.equals(Qt.Orientation.Horizontal)
                && (role == Qt.ItemDataRole.DisplayRole || role == Qt.ItemDataRole.EditRole)) {
            // Header text is "Preview" for section 0 and the key name for metadata sections.
            // Vertical headers and other roles fall through to the base class.
            String str = "";
            if(section == PIXMAP_COL) {
                str = "Preview";
            } else if(vGenericMetadataKeyList != null
                    && section <= intMetadataKeySetSize) {
                str = vGenericMetadataKeyList.get(section - 1)[0];
            }
            return str;
        }
        return super.headerData(section, orientation, role);
    }

    public void updateRows() {
        dataChanged.emit(index(0, 0), index(rowCount() - 1,
                columnCount() - 1));
    }

    /**
     * Signals only columns 0 and 1 of row i.
     */
    public void updateRow(int i) {
        // TODO would be better with only 1 row
        dataChanged.emit(index(i, 0), index(i, 1));
    }

    @Override
    public QModelIndex index(int row, int column, QModelIndex parent) {
        // Any non-null parent gives null, so no item has children.
        return parent == null ? createIndex(row, column) : null;
    }

    @Override
    public Qt.ItemFlags flags(QModelIndex parent) {
        // Cells are selectable and enabled but carry no editable flag.
        Qt.ItemFlags cellflags = new Qt.ItemFlags();
        cellflags.set(Qt.ItemFlag.ItemIsSelectable);
        cellflags.set(Qt.ItemFlag.ItemIsEnabled);
        return cellflags;
    }

    /**
     * Recalculate each time the groupId changes or the metadatas
     */
    public void updateGenericMetadataKeyList() {
        // The group id is read from the global config on every call.
        final String strGroupId = CommonConfig.instance().getGroupId();
        if(hmMetadataKeys == null) {
            return;
        }
        // When there is no list for this group, the previous list, the column count and the views
        // stay unchanged and nothing is signalled.
        vGenericMetadataKeyList = hmMetadataKeys.get(strGroupId);
        if(vGenericMetadataKeyList == null) {
            return;
        }
        intMetadataKeySetSize = vGenericMetadataKeyList.size();
        // The reset comes first so views drop the old column count; headers 0 to size and then all
        // rows are signalled afterwards.
        reset();
        headerDataChanged.emit(Qt.Orientation.Horizontal, 0, intMetadataKeySetSize);
        // fire data changed to refresh the rows
        updateRows();
    }

    /**
     * @return the intThumbsW
     */
    public int getThumbsW() {
        return intThumbsW;
    }

    /**
     * @param w
     *            the intThumbsW to set
     */
    public void setThumbsW(int w) {
        this.intThumbsW = w;
    }

    /**
     * @return the intThumbsH
     */
    public int getThumbsH() {
        return intThumbsH;
    }

    /**
     * @param h
     *            the intThumbsH to set
     */
    public void setThumbsH(int h) {
        this.intThumbsH = h;
    }

    public void resetIt() {
        super.reset();
    }

    /**
     * Reload the metadata keys from the cache
     */
    public void reloadMetadataKeys() {
        // Replaces the map only. Call updateGenericMetadataKeyList afterwards for the change to
        // reach the columns.
        hmMetadataKeys = IndexingAPI.loadMetadataKeysFromCache();
    }

}
