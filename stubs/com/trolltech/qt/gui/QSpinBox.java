// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// The value stays inside the range; a change emits valueChanged, as a user's edit would.
package com.trolltech.qt.gui;

public class QSpinBox extends QAbstractSpinBox {
    public final Signal1<Integer> valueChanged = new Signal1<Integer>();
    private int minimum, maximum = 99, value, singleStep = 1;

    public QSpinBox() {
    }

    public final int minimum() {
        return minimum;
    }

    public final int maximum() {
        return maximum;
    }

    public final void setMinimum(int min) {
        setRange(min, Math.max(min, maximum));
    }

    public final void setMaximum(int max) {
        setRange(Math.min(minimum, max), max);
    }

    public final void setRange(int min, int max) {
        minimum = min;
        maximum = Math.max(min, max);
        setValue(value);
    }

    public final int value() {
        return value;
    }

    public final void setValue(int v) {
        v = Math.max(minimum, Math.min(maximum, v));
        if (v == value) return;
        value = v;
        valueChanged.emit(v);
    }

    public final int singleStep() {
        return singleStep;
    }

    public final void setSingleStep(int step) {
        singleStep = step;
    }
}
