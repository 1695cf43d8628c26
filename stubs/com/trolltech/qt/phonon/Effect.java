// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.phonon;

import com.trolltech.qt.core.QObject;

public class Effect extends QObject {
    private final EffectDescription description;

    public Effect(EffectDescription description) {
        this.description = description;
    }

    public final EffectDescription description() {
        return description;
    }
}
