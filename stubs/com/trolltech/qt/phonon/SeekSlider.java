// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.phonon;

import com.trolltech.qt.gui.QWidget;

public class SeekSlider extends QWidget {
    private MediaObject mediaObject;

    public final MediaObject mediaObject() {
        return mediaObject;
    }

    public final void setMediaObject(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
