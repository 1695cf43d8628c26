/*
 * Phonon video widget that switches between fullscreen and being embedded in a container widget.
 * Three things toggle the mode: a right-click menu action, a double-click, and Escape while
 * fullscreen. Each of them goes through showFullscreen into setFullScreen2. Leaving fullscreen
 * reparents the widget into the widget passed to setStack and resizes it to match, so setStack
 * must be called before the first exit from fullscreen. The colour setters pass values straight to
 * the base widget.
 */
package com.lanvevex.commons.ui.videoplayer;

import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QContextMenuEvent;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QKeyEvent;
import com.trolltech.qt.gui.QMenu;
import com.trolltech.qt.gui.QMouseEvent;
import com.trolltech.qt.gui.QWidget;
import com.trolltech.qt.phonon.VideoWidget;

public class MyVideoWidget extends VideoWidget {
    private QMenu popup;

    private QAction actionFullscreen;

    /**
     * Qt key code that keyPressEvent compares against event.key().
     */
    final int ESC = Qt.Key.Key_Escape.value();

    private QWidget stack;

    private VideoParentInterface ui;

    public MyVideoWidget(VideoParentInterface ui) {
        this.ui = ui;
        popup = new QMenu(this);
        actionFullscreen = new QAction("Show fullscreen", this);
        actionFullscreen.setIcon(new QIcon("classpath:iconshock/48/computer_48.png"));
        // Named-slot connection to showFullscreen; setFullScreen2 keeps this action's label naming
        // the opposite mode.
        actionFullscreen.triggered.connect(this, "showFullscreen()");
        popup.addAction(actionFullscreen);
    }

    public void contextMenuEvent(QContextMenuEvent cme) {
        popup.exec(cme.globalPos());
    }

    public void setFullScreen2(boolean fullscreen) {

        if (fullscreen) {
            actionFullscreen.setText("Leave fullscreen");
        } else {
            actionFullscreen.setText("Show fullscreen");
        }
        setFullScreen(fullscreen);
        if (fullscreen) {
            // Pending events are processed, then fullscreen is requested a second time after the
            // first request.
            QApplication.processEvents();
            setFullScreen(true);
        } else {
            // put the widget back into its container after leaving fullscreen
            Qt.WindowFlags f = new Qt.WindowFlags(Qt.WindowType.SubWindow);
            // Reparents into the stack as a SubWindow; stack is null until setStack runs, and this
            // line would then throw.
            setParent(stack, f);
            setVisible(true);

            resize(stack.size());
            stack.update();

        }
    }

    public void showFullscreen() {
        if (isFullScreen()) {
            setFullScreen2(false);
        } else {
            setFullScreen2(true);
        }
    }

    public void setAspectRatioAuto() {
        setAspectRatio(VideoWidget.AspectRatio.AspectRatioAuto);
    }

    public void setAspectRatioWidget() {
        setAspectRatio(VideoWidget.AspectRatio.AspectRatioWidget);
    }

    public void setAspectRatio4_3() {
        setAspectRatio(VideoWidget.AspectRatio.AspectRatio4_3);
    }

    public void setAspectRatio16_9() {
        setAspectRatio(VideoWidget.AspectRatio.AspectRatio16_9);
    }

    public void scaleModeFit() {
        setScaleMode(ScaleMode.FitInView);
    }

    public void scaleModeScale() {
        setScaleMode(ScaleMode.ScaleAndCrop);
    }

    public void mouseDoubleClickEvent(QMouseEvent event) {
        showFullscreen();
    }

    public void keyPressEvent(QKeyEvent event) {
        // Only Escape is handled, and only while fullscreen; other keys are not passed on to the
        // base widget.
        if (event.key() == ESC) {
            if (isFullScreen()) showFullscreen();
        }
    }

    public void setSaturation(float saturation) {
        super.setSaturation(saturation);
    }

    public void setHue(float hue) {
        super.setHue(hue);
    }

    public void setBrightness(float brightness) {
        super.setBrightness(brightness);
    }

    public void setContrast(float contrast) {
        super.setContrast(contrast);
    }

    public void setStack(QWidget videoStack) {
        stack = videoStack;
    }
}
