// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// The stand-in backend has one output device and no audio effects (it processes no sound).
package com.trolltech.qt.phonon;

import java.util.ArrayList;
import java.util.List;

public class BackendCapabilities {
    static final AudioOutputDevice DEFAULT_DEVICE = new AudioOutputDevice("default", "Default audio device");

    public static List<AudioOutputDevice> availableAudioOutputDevices() {
        List<AudioOutputDevice> devices = new ArrayList<AudioOutputDevice>();
        devices.add(DEFAULT_DEVICE);
        return devices;
    }

    public static List<EffectDescription> availableAudioEffects() {
        return new ArrayList<EffectDescription>();
    }
}
