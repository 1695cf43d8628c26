// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

public class QEvent {
    private boolean accepted = true;

    public void accept() {
        accepted = true;
    }

    public void ignore() {
        accepted = false;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
