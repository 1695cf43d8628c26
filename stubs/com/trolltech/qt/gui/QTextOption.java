// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.Qt;

public class QTextOption {
    private Qt.Alignment alignment = new Qt.Alignment(Qt.AlignmentFlag.AlignLeft);

    public void setAlignment(Qt.AlignmentFlag... flags) {
        alignment = new Qt.Alignment(flags);
    }

    public void setAlignment(Qt.Alignment alignment) {
        this.alignment = alignment;
    }

    public Qt.Alignment alignment() {
        return alignment;
    }
}
