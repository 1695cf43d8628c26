// Stand-in for Qt Jambi 4 (not served here): written for the item models here (selections and proxies keep their
// indexes in these); the model moves them when rows or columns are inserted or removed and drops them on a reset.
package com.trolltech.qt.core;

import com.trolltech.qt.QtJambiObject;

public class QPersistentModelIndex extends QtJambiObject {
    QModelIndex index;

    public QPersistentModelIndex(QModelIndex index) {
        this.index = index;
        if (index != null) index.model().persistent.add(this);
    }

    /** The index as it is now, or null once its row or column was removed or the model reset. */
    public QModelIndex index() {
        return index;
    }

    public void dispose() {
        if (index != null) index.model().persistent.remove(this);
        index = null;
        super.dispose();
    }
}
