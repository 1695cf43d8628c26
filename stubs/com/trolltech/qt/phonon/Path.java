// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// A connection from a media object to an output; it keeps the effects inserted on it.
package com.trolltech.qt.phonon;

import java.util.ArrayList;
import java.util.List;

public class Path {
    private final List<Effect> effects = new ArrayList<Effect>();

    Path() {
    }

    public final List<Effect> effects() {
        return new ArrayList<Effect>(effects);
    }

    public final Effect insertEffect(EffectDescription description) {
        Effect effect = new Effect(description);
        effects.add(effect);
        return effect;
    }

    public final boolean removeEffect(Effect effect) {
        return effects.remove(effect);
    }
}
