// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// A palette maps colour roles to brushes; unset roles get the usual light-theme colours.
package com.trolltech.qt.gui;

import java.util.EnumMap;
import java.util.Map;

import com.trolltech.qt.QtEnumerator;

public class QPalette {
    public enum ColorRole implements QtEnumerator {
        Dark(4), Text(6), Base(9), Window(10), Highlight(12), NoRole(17);
        private final int value;
        ColorRole(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    private final Map<ColorRole, QBrush> brushes = new EnumMap<ColorRole, QBrush>(ColorRole.class);

    public final void setBrush(ColorRole role, QBrush brush) {
        brushes.put(role, brush);
    }

    public final QBrush brush(ColorRole role) {
        QBrush b = brushes.get(role);
        if (b != null) return b;
        switch (role) {
        case Text: return new QBrush(new QColor(0, 0, 0));
        case Base: return new QBrush(new QColor(255, 255, 255));
        case Dark: return new QBrush(new QColor(160, 160, 160));
        case Highlight: return new QBrush(new QColor(48, 140, 198));
        default: return new QBrush(new QColor(239, 235, 231));
        }
    }

    public final QBrush highlight() {
        return brush(ColorRole.Highlight);
    }

    public final QBrush text() {
        return brush(ColorRole.Text);
    }
}
