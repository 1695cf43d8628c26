// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Filters rows of a (tree) source model with filterAcceptsRow; a row is shown only under a shown parent. The
// accepted rows of each source parent are worked out when first asked for and dropped when the source or the
// filter changes; the proxy's persistent indexes (selections) follow their source rows across such changes.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trolltech.qt.core.QAbstractItemModel;
import com.trolltech.qt.core.QModelIndex;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.core.QPersistentModelIndex;
import com.trolltech.qt.core.QRegExp;
import com.trolltech.qt.core.Qt;

/**
 * Source row insertions and removals, column insertions and layout changes all reach views as one
 * layoutAboutToBeChanged and layoutChanged pair. Qt's proxy emits its own rowsInserted and
 * rowsRemoved signals for the rows it accepts.
 */
public class QSortFilterProxyModel extends QAbstractItemModel {
    /** The source rows accepted under one source parent, in order. */
    private static final class Mapping {
        final QModelIndex sourceParent;
        final List<Integer> rows = new ArrayList<Integer>();

        Mapping(QModelIndex sourceParent) {
            this.sourceParent = sourceParent;
        }
    }

    private QAbstractItemModel source;
    private final Map<QModelIndex, Mapping> mappings = new HashMap<QModelIndex, Mapping>();
    private final QRegExp filterRegExp = new QRegExp();
    private boolean dynamicSortFilter;
    private List<QModelIndex> savedProxy;
    private List<QPersistentModelIndex> savedSource;

    public QSortFilterProxyModel() {
    }

    public QSortFilterProxyModel(QObject parent) {
        super(parent);
    }

    public void setSourceModel(QAbstractItemModel model) {
        if (source != null) {
            for (AbstractSignal s : changes(source, true)) s.disconnect(this);
            for (AbstractSignal s : changes(source, false)) s.disconnect(this);
            source.modelReset.disconnect(this);
            source.dataChanged.disconnect(this);
            source.headerDataChanged.disconnect(headerDataChanged);
        }
        source = model;
        if (model != null) {
            for (AbstractSignal s : changes(model, true)) s.connect(this, "sourceAboutToChange()");
            for (AbstractSignal s : changes(model, false)) s.connect(this, "sourceChanged()");
            model.modelReset.connect(this, "sourceReset()");
            model.dataChanged.connect(this, "sourceDataChanged(QModelIndex,QModelIndex)");
            model.headerDataChanged.connect(headerDataChanged);
        }
        mappings.clear();
        reset();
    }

    private static AbstractSignal[] changes(QAbstractItemModel m, boolean aboutTo) {
        return aboutTo ? new AbstractSignal[] { m.layoutAboutToBeChanged, m.rowsAboutToBeInserted, m.rowsAboutToBeRemoved,
                m.columnsAboutToBeInserted }
                : new AbstractSignal[] { m.layoutChanged, m.rowsInserted, m.rowsRemoved, m.columnsInserted };
    }

    public final QAbstractItemModel sourceModel() {
        return source;
    }

    public final QRegExp filterRegExp() {
        return filterRegExp;
    }

    public final void setDynamicSortFilter(boolean enable) {
        dynamicSortFilter = enable;
    }

    /** No filter pattern can be set here, so by default every row is accepted. */
    protected boolean filterAcceptsRow(int sourceRow, QModelIndex sourceParent) {
        return true;
    }

    protected final void invalidateFilter() {
        sourceAboutToChange();
        sourceChanged();
    }

    private Mapping mapping(QModelIndex sourceParent) {
        Mapping m = mappings.get(sourceParent);
        if (m == null) {
            m = new Mapping(sourceParent);
            int n = source == null ? 0 : source.rowCount(sourceParent);
            for (int r = 0; r < n; r++) if (filterAcceptsRow(r, sourceParent)) m.rows.add(r);
            mappings.put(sourceParent, m);
        }
        return m;
    }

    public QModelIndex mapToSource(QModelIndex proxyIndex) {
        if (proxyIndex == null || proxyIndex.model() != this) return null;
        Mapping m = (Mapping) proxyIndex.internalPointer();
        if (proxyIndex.row() >= m.rows.size()) return null;
        return source.index(m.rows.get(proxyIndex.row()), proxyIndex.column(), m.sourceParent);
    }

    public QModelIndex mapFromSource(QModelIndex sourceIndex) {
        if (sourceIndex == null || source == null || sourceIndex.model() != source) return null;
        QModelIndex sourceParent = source.parent(sourceIndex);
        if (sourceParent != null && mapFromSource(sourceParent) == null) return null;
        Mapping m = mapping(sourceParent);
        int row = m.rows.indexOf(sourceIndex.row());
        return row < 0 ? null : createIndex(row, sourceIndex.column(), m);
    }

    public QModelIndex index(int row, int column, QModelIndex parent) {
        if (source == null || (parent != null && parent.model() != this)) return null;
        QModelIndex sourceParent = mapToSource(parent);
        if (parent != null && sourceParent == null) return null;
        Mapping m = mapping(sourceParent);
        if (row < 0 || row >= m.rows.size() || column < 0 || column >= source.columnCount(sourceParent)) return null;
        return createIndex(row, column, m);
    }

    public QModelIndex parent(QModelIndex child) {
        return child == null ? null : mapFromSource(((Mapping) child.internalPointer()).sourceParent);
    }

    public int rowCount(QModelIndex parent) {
        QModelIndex sourceParent = mapToSource(parent);
        if (source == null || (parent != null && sourceParent == null)) return 0;
        return mapping(sourceParent).rows.size();
    }

    public int columnCount(QModelIndex parent) {
        QModelIndex sourceParent = mapToSource(parent);
        if (source == null || (parent != null && sourceParent == null)) return 0;
        return source.columnCount(sourceParent);
    }

    public Object data(QModelIndex index, int role) {
        QModelIndex s = mapToSource(index);
        return s == null ? null : source.data(s, role);
    }

    public Qt.ItemFlags flags(QModelIndex index) {
        return source == null ? super.flags(index) : source.flags(mapToSource(index));
    }

    /**
     * Sections go to the source unmapped, so after filtering a vertical header shows the source
     * header of the row at the same position. Qt maps vertical sections through the filtered rows.
     */
    public Object headerData(int section, Qt.Orientation orientation, int role) {
        return source == null ? super.headerData(section, orientation, role) : source.headerData(section, orientation, role);
    }

    private void sourceReset() {
        mappings.clear();
        reset();
    }

    /** Keeps, as source persistent indexes, where each persistent index of the proxy points. */
    private void sourceAboutToChange() {
        layoutAboutToBeChanged.emit();
        savedProxy = persistentIndexList();
        savedSource = new ArrayList<QPersistentModelIndex>();
        for (QModelIndex i : savedProxy) savedSource.add(new QPersistentModelIndex(mapToSource(i)));
    }

    private void sourceChanged() {
        mappings.clear();
        if (savedProxy != null) {
            for (int i = 0; i < savedProxy.size(); i++) {
                changePersistentIndex(savedProxy.get(i), mapFromSource(savedSource.get(i).index()));
                savedSource.get(i).dispose();
            }
        }
        savedProxy = null;
        savedSource = null;
        layoutChanged.emit();
    }

    /** Forwards a change of rows already mapped; with a dynamic filter, rows whose acceptance changed re-filter. */
    private void sourceDataChanged(QModelIndex topLeft, QModelIndex bottomRight) {
        if (topLeft == null || bottomRight == null) return;
        QModelIndex sourceParent = source.parent(topLeft);
        Mapping m = mappings.get(sourceParent);
        if (m == null) return;
        if (dynamicSortFilter) {
            for (int r = topLeft.row(); r <= bottomRight.row(); r++) {
                if (filterAcceptsRow(r, sourceParent) != m.rows.contains(r)) {
                    invalidateFilter();
                    return;
                }
            }
        }
        QModelIndex from = mapFromSource(topLeft), to = mapFromSource(bottomRight);
        if (from != null && to != null) dataChanged.emit(from, to);
    }
}
