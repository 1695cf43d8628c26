// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

import java.lang.reflect.Method;

import com.trolltech.qt.QSignalEmitter;

/**
 * Disposing a timer leaves it running here, whereas Qt stops a timer when it is destroyed.
 */
public class QTimer extends QObject {
    public final Signal0 timeout = new Signal0();
    private int interval;
    private boolean singleShot;
    long due;

    public QTimer() {
    }

    public QTimer(QObject parent) {
        super(parent);
    }

    public final void setInterval(int msec) {
        interval = msec;
    }

    public final int interval() {
        return interval;
    }

    public final void setSingleShot(boolean single) {
        singleShot = single;
    }

    public final boolean isActive() {
        synchronized (QCoreApplication.TIMERS) {
            return QCoreApplication.TIMERS.contains(this);
        }
    }

    public final void start(int msec) {
        interval = msec;
        start();
    }

    public final void start() {
        synchronized (QCoreApplication.TIMERS) {
            due = System.currentTimeMillis() + interval;
            if (!QCoreApplication.TIMERS.contains(this)) QCoreApplication.TIMERS.add(this);
        }
        QCoreApplication.wake();
    }

    public final void stop() {
        synchronized (QCoreApplication.TIMERS) {
            QCoreApplication.TIMERS.remove(this);
        }
    }

    /**
     * A zero interval repeats after 1 ms here, unlike Qt's zero timer, which fires when the loop
     * is idle.
     */
    void fire(long now) {
        synchronized (QCoreApplication.TIMERS) {
            if (singleShot) QCoreApplication.TIMERS.remove(this);
            else due = now + Math.max(1, interval);
        }
        timeout.emit();
    }

    public static void singleShot(int msec, final QObject receiver, String slot) {
        final Method method = QSignalEmitter.findSlot(receiver.getClass(), slot);
        QTimer t = new QTimer();
        t.setSingleShot(true);
        t.timeout.connect(receiver, method);
        t.start(msec);
    }
}
