// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// The event loop runs posted events and timers on the thread that called initialize (the GUI thread).
package com.trolltech.qt.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class QCoreApplication extends QObject {
    private static final LinkedBlockingQueue<Runnable> EVENTS = new LinkedBlockingQueue<Runnable>();
    static final List<QTimer> TIMERS = new ArrayList<QTimer>();
    private static QCoreApplication instance;
    private static volatile Thread guiThread;
    private static volatile boolean quitting;
    private static volatile int depth;
    private static int exitCode;
    private static String organizationDomain = "";

    protected QCoreApplication() {
        instance = this;
        guiThread = Thread.currentThread();
    }

    public static void initialize(String[] args) {
        if (instance == null) new QCoreApplication();
        guiThread = Thread.currentThread();
    }

    public static QCoreApplication instance() {
        return instance;
    }

    public static Thread guiThread() {
        return guiThread;
    }

    public static void invokeLater(Runnable r) {
        EVENTS.offer(r);
    }

    public static String translate(String context, String text) {
        return text;
    }

    public static void setOrganizationDomain(String domain) {
        organizationDomain = domain;
    }

    public static String organizationDomain() {
        return organizationDomain;
    }

    /** When the main loop ends the application is done: what is still posted or timed is dropped. */
    public static int exec() {
        exitCode = 0;
        runLoop(null);
        quitting = false;
        EVENTS.clear();
        synchronized (TIMERS) {
            TIMERS.clear();
        }
        return exitCode;
    }

    public static void quit() {
        exit(0);
    }

    public static void exit() {
        exit(0);
    }

    public static void exit(int code) {
        if (depth == 0) return;
        exitCode = code;
        quitting = true;
        EVENTS.offer(new Runnable() {
            public void run() {
            }
        });
    }

    /** Runs the events posted so far and the timers that are due, without waiting. */
    public static void processEvents() {
        if (Thread.currentThread() != guiThread) return;
        fireTimers();
        for (int n = EVENTS.size(); n > 0; n--) {
            Runnable r = EVENTS.poll();
            if (r == null) break;
            run(r);
        }
    }

    /** Runs the loop until loop.exit() (or the application quits); loop null is the main loop. */
    static void runLoop(QEventLoop loop) {
        depth++;
        try {
            while (!quitting && (loop == null || loop.running)) {
                long wait = fireTimers();
                Runnable r;
                try {
                    r = EVENTS.poll(wait, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    return;
                }
                if (r != null) run(r);
            }
        } finally {
            if (--depth == 0 && loop != null) quitting = false;
        }
    }

    private static void run(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Fires the due timers; returns how long to wait for the next one. */
    private static long fireTimers() {
        long now = System.currentTimeMillis();
        long wait = 200;
        List<QTimer> due = new ArrayList<QTimer>();
        synchronized (TIMERS) {
            for (QTimer t : TIMERS) {
                if (t.due <= now) due.add(t);
                else wait = Math.min(wait, t.due - now);
            }
        }
        for (QTimer t : due) t.fire(now);
        synchronized (TIMERS) {
            for (QTimer t : TIMERS) wait = Math.min(wait, t.due - now);
        }
        return Math.max(1, wait);
    }

    static void wake() {
        EVENTS.offer(new Runnable() {
            public void run() {
            }
        });
    }
}
