// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// No window is drawn: a widget keeps the state its callers set (parent, layout, visibility, sizes, looks, flags).
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import com.trolltech.qt.core.QEvent;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.core.QPoint;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;

public class QWidget extends QObject implements QPaintDeviceInterface {
    static final int QWIDGETSIZE_MAX = (1 << 24) - 1;
    private static QWidget focusWidget;

    private QLayout layout;
    private Boolean visible; // null: neither shown nor hidden yet
    private boolean enabled = true, autoFillBackground, mouseTracking, acceptDrops, resizePending;
    private String windowTitle = "", toolTip = "", styleSheet = "";
    private QIcon windowIcon;
    private int x, y, width = -1, height = -1;
    private int minWidth, minHeight, maxWidth = QWIDGETSIZE_MAX, maxHeight = QWIDGETSIZE_MAX;
    private QFont font;
    private QPalette palette;
    private QPalette.ColorRole backgroundRole = QPalette.ColorRole.Window;
    private QCursor cursor;
    private QSizePolicy sizePolicy = new QSizePolicy();
    private Qt.FocusPolicy focusPolicy = Qt.FocusPolicy.NoFocus;
    private Qt.ContextMenuPolicy contextMenuPolicy = Qt.ContextMenuPolicy.DefaultContextMenu;
    private Qt.WindowModality windowModality = Qt.WindowModality.NonModal;
    private Qt.WindowFlags windowFlags = new Qt.WindowFlags(0);
    private final Set<Qt.WidgetAttribute> attributes = EnumSet.noneOf(Qt.WidgetAttribute.class);
    private final List<QAction> actions = new ArrayList<QAction>();

    public QWidget() {
        this(null);
    }

    public QWidget(QWidget parent) {
        setParent(parent);
    }

    public QWidget(QWidget parent, Qt.WindowFlags flags) {
        setParent(parent, flags);
    }

    // parent and window

    public final QWidget parentWidget() {
        return parent() instanceof QWidget ? (QWidget) parent() : null;
    }

    public void setParent(QObject parent) {
        if (parent != null && !(parent instanceof QWidget)) {
            super.setParent(parent);
            return;
        }
        setParent((QWidget) parent);
    }

    /** Like Qt, this resets the window flags: a dialog put in a layout becomes a plain child widget. */
    public final void setParent(QWidget parent) {
        setParent(parent, null);
    }

    /** A widget shown before follows its new parent's visibility (or is hidden as a window). */
    public final void setParent(QWidget parent, Qt.WindowFlags flags) {
        // Qt hides a widget whenever its parent changes, so it needs show() again. Here a widget
        // that was shown keeps following its new parent's visibility, and becomes visible with no
        // show event if that parent is visible.
        if (parent() != parent && visible == Boolean.TRUE) visible = null;
        super.setParent(parent);
        setWindowFlags(flags);
        if (parent != null && !isWindow()) {
            synchronized (QApplication.topLevels) {
                QApplication.topLevels.remove(this);
            }
        }
    }

    public final boolean isWindow() {
        return parentWidget() == null || (windowFlags.value() & Qt.WindowType.Window.value()) != 0;
    }

    /**
     * Only stores the flags; Qt's setWindowFlags also reparents and hides the widget.
     */
    public final void setWindowFlags(Qt.WindowFlags flags) {
        windowFlags = new Qt.WindowFlags(flags == null ? 0 : flags.value());
    }

    public final Qt.WindowFlags windowFlags() {
        return new Qt.WindowFlags(windowFlags.value());
    }

    public final void setWindowModality(Qt.WindowModality modality) {
        windowModality = modality;
    }

    public final Qt.WindowModality windowModality() {
        return windowModality;
    }

    public final boolean isModal() {
        return windowModality != Qt.WindowModality.NonModal;
    }

    public void dispose() {
        synchronized (QApplication.topLevels) {
            QApplication.topLevels.remove(this);
        }
        if (focusWidget == this) focusWidget = null;
        super.dispose();
    }

    // layout

    public final QLayout layout() {
        return layout;
    }

    public final void setLayout(QLayout layout) {
        if (layout == null || this.layout != null) return;
        this.layout = layout;
        layout.setParent(this);
        layout.adopt(this);
    }

    // actions (menus and menu bars show theirs in this order)

    public final void addAction(QAction action) {
        actions.remove(action);
        actions.add(action);
    }

    public final void removeAction(QAction action) {
        actions.remove(action);
    }

    public final List<QAction> actions() {
        return new ArrayList<QAction>(actions);
    }

    void clearActions() {
        actions.clear();
    }

    // visibility

    public void setVisible(boolean show) {
        // Hiding sends no hide event here, unlike Qt.
        boolean was = isVisible();
        visible = show;
        if (show) {
            if (isWindow()) {
                synchronized (QApplication.topLevels) {
                    if (!QApplication.topLevels.contains(this)) QApplication.topLevels.add(this);
                }
            }
            if (!was && isVisible()) shown();
        }
    }

    private void shown() {
        if (resizePending) {
            resizePending = false;
            resizeEvent(new QResizeEvent(size(), new QSize(-1, -1)));
        }
        showEvent(new QShowEvent());
        for (QObject child : children()) {
            if (child instanceof QWidget && ((QWidget) child).isVisible()) ((QWidget) child).shown();
        }
    }

    public final void show() {
        setVisible(true);
    }

    public final void hide() {
        setVisible(false);
    }

    public final boolean isVisible() {
        if (isWindow()) return visible == Boolean.TRUE;
        return visible != Boolean.FALSE && parentWidget().isVisible();
    }

    /**
     * Like showNormal, this only shows the widget; the window state does not change as it would in
     * Qt.
     */
    public final void showFullScreen() {
        show();
    }

    public final void showNormal() {
        show();
    }

    public final boolean close() {
        QCloseEvent e = new QCloseEvent();
        closeEvent(e);
        if (!e.isAccepted()) return false;
        boolean was = isVisible();
        hide();
        if (was) QApplication.windowClosed(this);
        // Disposes at once, where Qt defers the deletion with deleteLater.
        if (testAttribute(Qt.WidgetAttribute.WA_DeleteOnClose)) dispose();
        return true;
    }

    /**
     * Empty in this stub, as is repaint: nothing is painted and paintEvent is never called from
     * here, where Qt schedules or performs a paint event.
     */
    public final void update() {
    }

    public final void repaint() {
    }

    // state

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled && (isWindow() || parentWidget().isEnabled());
    }

    public final void setWindowTitle(String title) {
        windowTitle = title == null ? "" : title;
    }

    public final String windowTitle() {
        return windowTitle;
    }

    public final void setWindowIcon(QIcon icon) {
        windowIcon = icon;
    }

    public final QIcon windowIcon() {
        return windowIcon;
    }

    public final void setToolTip(String tip) {
        toolTip = tip == null ? "" : tip;
    }

    public final String toolTip() {
        return toolTip;
    }

    public final void setStyleSheet(String sheet) {
        styleSheet = sheet == null ? "" : sheet;
    }

    public final String styleSheet() {
        return styleSheet;
    }

    public final void setFont(QFont font) {
        this.font = font;
    }

    public final QFont font() {
        if (font != null) return font;
        return isWindow() ? new QFont() : parentWidget().font();
    }

    public final void setPalette(QPalette palette) {
        this.palette = palette;
    }

    public final QPalette palette() {
        if (palette != null) return palette;
        return isWindow() ? new QPalette() : parentWidget().palette();
    }

    public final void setBackgroundRole(QPalette.ColorRole role) {
        backgroundRole = role;
    }

    public final QPalette.ColorRole backgroundRole() {
        return backgroundRole;
    }

    public final void setAutoFillBackground(boolean enabled) {
        autoFillBackground = enabled;
    }

    public final boolean autoFillBackground() {
        return autoFillBackground;
    }

    public final void setCursor(QCursor cursor) {
        this.cursor = cursor;
    }

    public final QCursor cursor() {
        // A child without its own cursor gets the arrow here, where Qt gives it its parent's
        // cursor.
        return cursor != null ? cursor : new QCursor(Qt.CursorShape.ArrowCursor);
    }

    public final void setFocus() {
        // Only records one focus widget for the whole program; no focus-in or focus-out events are
        // sent, as Qt would send them.
        focusWidget = this;
    }

    public final boolean hasFocus() {
        return focusWidget == this;
    }

    public final void setFocusPolicy(Qt.FocusPolicy policy) {
        focusPolicy = policy;
    }

    public final Qt.FocusPolicy focusPolicy() {
        return focusPolicy;
    }

    public final void setMouseTracking(boolean enable) {
        mouseTracking = enable;
    }

    public final boolean hasMouseTracking() {
        return mouseTracking;
    }

    public final void setAcceptDrops(boolean on) {
        acceptDrops = on;
    }

    public final boolean acceptDrops() {
        return acceptDrops;
    }

    public final void setAttribute(Qt.WidgetAttribute attribute) {
        setAttribute(attribute, true);
    }

    public final void setAttribute(Qt.WidgetAttribute attribute, boolean on) {
        if (on) attributes.add(attribute);
        else attributes.remove(attribute);
    }

    public final boolean testAttribute(Qt.WidgetAttribute attribute) {
        return attributes.contains(attribute);
    }

    public final void setContextMenuPolicy(Qt.ContextMenuPolicy policy) {
        contextMenuPolicy = policy;
    }

    public final Qt.ContextMenuPolicy contextMenuPolicy() {
        return contextMenuPolicy;
    }

    public final void setSizePolicy(QSizePolicy policy) {
        sizePolicy = policy;
    }

    public final void setSizePolicy(QSizePolicy.Policy horizontal, QSizePolicy.Policy vertical) {
        sizePolicy = new QSizePolicy(horizontal, vertical);
    }

    public final QSizePolicy sizePolicy() {
        return sizePolicy;
    }

    // geometry

    public QSize sizeHint() {
        // Ignores any layout set on the widget, where Qt returns the layout's size hint.
        return new QSize(-1, -1);
    }

    public final int width() {
        if (width < 0) {
            QSize hint = sizeHint();
            return Math.max(minWidth, Math.min(maxWidth, hint.width() >= 0 ? hint.width() : 640));
        }
        return width;
    }

    public final int height() {
        if (height < 0) {
            QSize hint = sizeHint();
            return Math.max(minHeight, Math.min(maxHeight, hint.height() >= 0 ? hint.height() : 480));
        }
        return height;
    }

    public final QSize size() {
        return new QSize(width(), height());
    }

    public final void resize(int w, int h) {
        QSize old = size();
        width = Math.max(minWidth, Math.min(maxWidth, Math.max(0, w)));
        height = Math.max(minHeight, Math.min(maxHeight, Math.max(0, h)));
        if (old.width() == width && old.height() == height) return;
        if (isVisible()) resizeEvent(new QResizeEvent(size(), old));
        else resizePending = true;
    }

    public final void resize(QSize size) {
        resize(size.width(), size.height());
    }

    public final void adjustSize() {
        QSize hint = sizeHint();
        if (hint.width() >= 0 && hint.height() >= 0) resize(hint);
    }

    public final void move(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void move(QPoint p) {
        move(p.x(), p.y());
    }

    public final int x() {
        return x;
    }

    public final int y() {
        return y;
    }

    public final QPoint pos() {
        return new QPoint(x, y);
    }

    public final QRect rect() {
        return new QRect(0, 0, width(), height());
    }

    public final QRect contentsRect() {
        // Gives the whole rect; Qt subtracts the contents margins.
        return rect();
    }

    public final void setMinimumSize(int w, int h) {
        minWidth = w;
        minHeight = h;
        clampSize();
    }

    public final void setMinimumSize(QSize s) {
        setMinimumSize(s.width(), s.height());
    }

    public final void setMaximumSize(int w, int h) {
        maxWidth = w;
        maxHeight = h;
        clampSize();
    }

    public final void setMaximumSize(QSize s) {
        setMaximumSize(s.width(), s.height());
    }

    public final void setMinimumWidth(int w) {
        setMinimumSize(w, minHeight);
    }

    public final void setMinimumHeight(int h) {
        setMinimumSize(minWidth, h);
    }

    public final void setMaximumWidth(int w) {
        setMaximumSize(w, maxHeight);
    }

    public final void setMaximumHeight(int h) {
        setMaximumSize(maxWidth, h);
    }

    public final QSize minimumSize() {
        return new QSize(minWidth, minHeight);
    }

    public final QSize maximumSize() {
        return new QSize(maxWidth, maxHeight);
    }

    private void clampSize() {
        if (width >= 0) resize(width, height);
    }

    // event handlers subclasses override

    protected void closeEvent(QCloseEvent event) {
        event.accept();
    }

    protected void showEvent(QShowEvent event) {
    }

    protected void resizeEvent(QResizeEvent event) {
    }

    protected void paintEvent(QPaintEvent event) {
    }

    protected void mousePressEvent(QMouseEvent event) {
    }

    protected void mouseReleaseEvent(QMouseEvent event) {
    }

    protected void mouseMoveEvent(QMouseEvent event) {
    }

    protected void mouseDoubleClickEvent(QMouseEvent event) {
    }

    protected void keyPressEvent(QKeyEvent event) {
        event.ignore();
    }

    protected void contextMenuEvent(QContextMenuEvent event) {
        event.ignore();
    }

    protected void dragEnterEvent(QDragEnterEvent event) {
    }

    protected void dragMoveEvent(QDragMoveEvent event) {
    }

    protected void dropEvent(QDropEvent event) {
    }

    protected void leaveEvent(QEvent event) {
    }
}
