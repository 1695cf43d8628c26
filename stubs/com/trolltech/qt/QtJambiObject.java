// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt;

public class QtJambiObject extends QSignalEmitter {
    private boolean disposed;

    public void dispose() {
        disposed = true;
    }

    public final long nativeId() {
        return disposed ? 0 : System.identityHashCode(this) | 1L;
    }
}
