// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.phonon;

import com.trolltech.qt.core.QObject;

public class AudioOutput extends QObject {
    private double volume = 1.0;
    private boolean muted;
    private AudioOutputDevice device = BackendCapabilities.DEFAULT_DEVICE;

    public AudioOutput(Phonon.Category category) {
    }

    public final double volume() {
        return volume;
    }

    public final void setVolume(double volume) {
        this.volume = volume;
    }

    public final boolean isMuted() {
        return muted;
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    public final AudioOutputDevice outputDevice() {
        return device;
    }

    public final boolean setOutputDevice(AudioOutputDevice device) {
        this.device = device;
        return true;
    }
}
