// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.QFlags;
import com.trolltech.qt.QtEnumerator;

public class QDockWidget extends QWidget {
    public enum DockWidgetFeature implements QtEnumerator {
        NoDockWidgetFeatures(0), DockWidgetClosable(1), DockWidgetMovable(2), DockWidgetFloatable(4);
        private final int value;
        DockWidgetFeature(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
        public static DockWidgetFeatures createQFlags(DockWidgetFeature... features) {
            return new DockWidgetFeatures(features);
        }
    }

    public static final class DockWidgetFeatures extends QFlags<DockWidgetFeature> {
        public DockWidgetFeatures(DockWidgetFeature... features) {
            super(features);
        }
    }

    private DockWidgetFeatures features = new DockWidgetFeatures(DockWidgetFeature.DockWidgetClosable,
            DockWidgetFeature.DockWidgetMovable, DockWidgetFeature.DockWidgetFloatable);
    private QWidget widget;

    public QDockWidget(QWidget parent) {
        super(parent);
    }

    /**
     * This stub only stores the flags, whereas Qt's setFeatures also emits featuresChanged when
     * they change.
     */
    public final void setFeatures(DockWidgetFeatures features) {
        this.features = features;
    }

    public final DockWidgetFeatures features() {
        return features;
    }

    public final void setWidget(QWidget widget) {
        this.widget = widget;
        if (widget != null) widget.setParent(this);
    }

    public final QWidget widget() {
        return widget;
    }
}
