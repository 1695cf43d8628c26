// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.QtEnumerator;
import com.trolltech.qt.core.Qt;

public class QSlider extends QAbstractSlider {
    public enum TickPosition implements QtEnumerator {
        NoTicks(0), TicksAbove(1), TicksBelow(2), TicksBothSides(3);
        private final int value;
        TickPosition(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    private TickPosition tickPosition = TickPosition.NoTicks;
    private int tickInterval;

    public QSlider() {
        this((QWidget) null);
    }

    public QSlider(QWidget parent) {
        super(Qt.Orientation.Vertical, parent);
    }

    public QSlider(Qt.Orientation orientation) {
        super(orientation, null);
    }

    public final TickPosition tickPosition() {
        return tickPosition;
    }

    public final void setTickPosition(TickPosition position) {
        tickPosition = position;
    }

    public final int tickInterval() {
        return tickInterval;
    }

    public final void setTickInterval(int interval) {
        tickInterval = Math.max(0, interval);
    }
}
