// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Radio buttons are auto-exclusive: checking one unchecks the other radio buttons of the same parent (or group).
package com.trolltech.qt.gui;

public class QRadioButton extends QAbstractButton {
    public QRadioButton(String text) {
        super(text, null);
        setCheckable(true);
        autoExclusive = true;
    }
}
