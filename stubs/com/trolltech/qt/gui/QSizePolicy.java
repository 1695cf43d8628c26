// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.QtEnumerator;

public class QSizePolicy {
    public enum Policy implements QtEnumerator {
        Fixed(0), Minimum(1), MinimumExpanding(3), Maximum(4), Preferred(5), Expanding(7), Ignored(13);
        private final int value;
        Policy(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    private Policy horizontal, vertical;

    /**
     * The default here is Preferred in both directions, whereas Qt's default constructor gives
     * Fixed in both directions.
     */
    public QSizePolicy() {
        this(Policy.Preferred, Policy.Preferred);
    }

    public QSizePolicy(Policy horizontal, Policy vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public final Policy horizontalPolicy() {
        return horizontal;
    }

    public final Policy verticalPolicy() {
        return vertical;
    }

    public final void setHorizontalPolicy(Policy policy) {
        horizontal = policy;
    }

    public final void setVerticalPolicy(Policy policy) {
        vertical = policy;
    }
}
