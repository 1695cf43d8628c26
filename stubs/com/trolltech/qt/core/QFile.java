// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

import java.io.File;

public class QFile {
    private final File file;

    public QFile(String name) {
        file = new File(name);
    }

    public boolean exists() {
        return file.exists();
    }

    /** QIODevice::isWritable: whether the device is open for writing, which this never-opened file is not. */
    public boolean isWritable() {
        return false;
    }
}
