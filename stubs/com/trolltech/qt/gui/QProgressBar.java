// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// A value outside the range is ignored; before any value is set the bar is reset (minimum - 1).
package com.trolltech.qt.gui;

public class QProgressBar extends QWidget {
    private int minimum, maximum = 100, value = -1;

    public QProgressBar() {
    }

    public QProgressBar(QWidget parent) {
        super(parent);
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
        if (value < minimum || value > maximum) value = minimum - 1;
    }

    public final int value() {
        return value;
    }

    public final void setValue(int v) {
        if (v >= minimum && v <= maximum) value = v;
    }
}
