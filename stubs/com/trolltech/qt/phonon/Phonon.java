// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.phonon;

import com.trolltech.qt.QtEnumerator;
import com.trolltech.qt.core.QObject;

public class Phonon {
    public enum State implements QtEnumerator {
        LoadingState(0), StoppedState(1), PlayingState(2), BufferingState(3), PausedState(4), ErrorState(5);
        private final int value;
        State(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum Category implements QtEnumerator {
        VideoCategory(2);
        private final int value;
        Category(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum ErrorType implements QtEnumerator {
        NoError(0), NormalError(1), FatalError(2);
        private final int value;
        ErrorType(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    /** Connects a media object to an output (an AudioOutput or a VideoWidget). */
    public static Path createPath(MediaObject source, QObject sink) {
        return new Path();
    }
}
