// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.Qt;

/**
 * setText and setIcon tell the owning view, but setFlags does not, and the stored text alignment
 * is returned for no role, unlike Qt, whose item reports both.
 */
public class QListWidgetItem {
    private final QListWidget view;
    private String text = "";
    private QIcon icon;
    private int textAlignment = Qt.AlignmentFlag.AlignLeft.value() | Qt.AlignmentFlag.AlignVCenter.value();
    private Qt.ItemFlags flags = new Qt.ItemFlags(Qt.ItemFlag.ItemIsSelectable, Qt.ItemFlag.ItemIsEnabled,
            Qt.ItemFlag.ItemIsDragEnabled);

    public QListWidgetItem(QListWidget view) {
        this.view = view;
        if (view != null) view.add(this);
    }

    Object data(int role) {
        if (role == Qt.ItemDataRole.DisplayRole || role == Qt.ItemDataRole.EditRole) return text;
        return role == Qt.ItemDataRole.DecorationRole ? icon : null;
    }

    public final String text() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
        if (view != null) view.changed(this);
    }

    public final QIcon icon() {
        return icon;
    }

    public final void setIcon(QIcon icon) {
        this.icon = icon;
        if (view != null) view.changed(this);
    }

    public final void setTextAlignment(int alignment) {
        textAlignment = alignment;
    }

    public final Qt.ItemFlags flags() {
        return flags;
    }

    public final void setFlags(Qt.ItemFlag... flags) {
        this.flags = new Qt.ItemFlags(flags);
    }

    public final void setSelected(boolean select) {
        if (view == null) return;
        QItemSelectionModel.SelectionFlag flag = select ? QItemSelectionModel.SelectionFlag.Select : QItemSelectionModel.SelectionFlag.Deselect;
        view.selectionModel().select(view.indexFromItem(this), flag);
    }
}
