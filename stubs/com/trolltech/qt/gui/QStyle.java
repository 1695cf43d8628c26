// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.QFlags;
import com.trolltech.qt.QtEnumerator;
import com.trolltech.qt.core.QObject;

public abstract class QStyle extends QObject {
    public enum PixelMetric implements QtEnumerator {
        PM_SmallIconSize(43), PM_LargeIconSize(44);
        private final int value;
        PixelMetric(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum StateFlag implements QtEnumerator {
        State_None(0), State_Enabled(1), State_HasFocus(0x100), State_Selected(0x8000);
        private final int value;
        StateFlag(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public static final class State extends QFlags<StateFlag> {
        public State(StateFlag... flags) {
            super(flags);
        }
        public State(int value) {
            super(value);
        }
    }

    public int pixelMetric(PixelMetric metric, QStyleOption option, QWidget widget) {
        // Fixed sizes, 16 for small icons and 32 otherwise, where Qt asks the current style for
        // them.
        return metric == PixelMetric.PM_SmallIconSize ? 16 : 32;
    }
}
