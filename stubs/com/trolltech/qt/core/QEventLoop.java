// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

public class QEventLoop extends QObject {
    volatile boolean running;

    public int exec() {
        running = true;
        QCoreApplication.runLoop(this);
        running = false;
        return 0;
    }

    public void exit() {
        running = false;
        QCoreApplication.wake();
    }
}
