// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// canceled is what the cancel button emits (connected to cancel()); setValue(maximum) resets and hides it.
package com.trolltech.qt.gui;

/**
 * Keeps only the range, the value, the texts and the canceled flag. setValue never shows the
 * dialog, whereas Qt's shows it once the operation is expected to outlast minimumDuration.
 */
public class QProgressDialog extends QDialog {
    public final Signal0 canceled = new Signal0();
    private String labelText, cancelButtonText;
    private int minimum, maximum, value = -1, minimumDuration = 4000;
    private boolean wasCanceled;

    public QProgressDialog() {
        this("", "Cancel", 0, 100, null);
    }

    public QProgressDialog(String labelText, String cancelButtonText, int minimum, int maximum) {
        this(labelText, cancelButtonText, minimum, maximum, null);
    }

    public QProgressDialog(String labelText, String cancelButtonText, int minimum, int maximum, QWidget parent) {
        super(parent);
        this.labelText = labelText;
        this.cancelButtonText = cancelButtonText;
        setRange(minimum, maximum);
        canceled.connect(this, "cancel()");
    }

    public final void setLabelText(String text) {
        labelText = text;
    }

    public final String labelText() {
        return labelText;
    }

    public final void setCancelButtonText(String text) {
        cancelButtonText = text;
    }

    public final String cancelButtonText() {
        return cancelButtonText;
    }

    public final void setMinimumDuration(int ms) {
        minimumDuration = ms;
    }

    public final int minimumDuration() {
        return minimumDuration;
    }

    public final void setRange(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = Math.max(minimum, maximum);
        if (value < this.minimum || value > this.maximum) value = this.minimum - 1;
    }

    public final void setMinimum(int minimum) {
        setRange(minimum, Math.max(minimum, maximum));
    }

    public final void setMaximum(int maximum) {
        setRange(Math.min(minimum, maximum), maximum);
    }

    public final int minimum() {
        return minimum;
    }

    public final int maximum() {
        return maximum;
    }

    public final void setValue(int progress) {
        if (progress < minimum || progress > maximum) return;
        value = progress;
        if (value == maximum) reset();
    }

    public final int value() {
        return value;
    }

    public final void reset() {
        hide();
        value = minimum - 1;
        wasCanceled = false;
    }

    public final void cancel() {
        reset();
        wasCanceled = true;
    }

    public final boolean wasCanceled() {
        return wasCanceled;
    }
}
