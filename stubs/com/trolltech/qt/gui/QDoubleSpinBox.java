// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// The value is rounded to the decimals shown (2) and kept inside the range; a change emits valueChanged.
package com.trolltech.qt.gui;

public class QDoubleSpinBox extends QAbstractSpinBox {
    public final Signal1<Double> valueChanged = new Signal1<Double>();
    private double minimum, maximum = 99.99, value, singleStep = 1;

    public QDoubleSpinBox() {
    }

    public final double maximum() {
        return maximum;
    }

    public final void setMaximum(double max) {
        maximum = round(max);
        if (minimum > maximum) minimum = maximum;
        setValue(value);
    }

    public final double value() {
        return value;
    }

    public final void setValue(double v) {
        v = Math.max(minimum, Math.min(maximum, round(v)));
        if (v == value) return;
        value = v;
        valueChanged.emit(v);
    }

    public final double singleStep() {
        return singleStep;
    }

    public final void setSingleStep(double step) {
        singleStep = step;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
