// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Nothing is drawn: the widget keeps its full-screen state (a full-screen video widget is a window of its own,
// as in Phonon), picture settings (-1..1), aspect ratio and scale mode.
package com.trolltech.qt.phonon;

import com.trolltech.qt.QtEnumerator;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QWidget;

/**
 * Stores each setting in a field that no video pipeline reads, and hands full-screen switching to
 * QWidget by toggling the Window flag before showing the widget full screen or normal; the picture
 * setters clamp what they store.
 */
public class VideoWidget extends QWidget {
    public enum AspectRatio implements QtEnumerator {
        AspectRatioAuto(0), AspectRatioWidget(1), AspectRatio4_3(2), AspectRatio16_9(3);
        private final int value;
        AspectRatio(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum ScaleMode implements QtEnumerator {
        FitInView(0), ScaleAndCrop(1);
        private final int value;
        ScaleMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    private boolean fullScreen;
    private AspectRatio aspectRatio = AspectRatio.AspectRatioAuto;
    private ScaleMode scaleMode = ScaleMode.FitInView;
    private double brightness, hue, saturation, contrast;

    public final boolean isFullScreen() {
        return fullScreen;
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        Qt.WindowFlags flags = windowFlags();
        if (fullScreen) {
            flags.set(Qt.WindowType.Window);
            setWindowFlags(flags);
            showFullScreen();
        } else {
            flags.clear(Qt.WindowType.Window);
            setWindowFlags(flags);
            showNormal();
        }
    }

    public final AspectRatio aspectRatio() {
        return aspectRatio;
    }

    public final void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public final ScaleMode scaleMode() {
        return scaleMode;
    }

    public final void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public final double brightness() {
        return brightness;
    }

    public void setBrightness(double value) {
        brightness = clamp(value);
    }

    public final double hue() {
        return hue;
    }

    public void setHue(double value) {
        hue = clamp(value);
    }

    public final double saturation() {
        return saturation;
    }

    public void setSaturation(double value) {
        saturation = clamp(value);
    }

    public final double contrast() {
        return contrast;
    }

    public void setContrast(double value) {
        contrast = clamp(value);
    }

    private static double clamp(double value) {
        return Math.max(-1, Math.min(1, value));
    }
}
