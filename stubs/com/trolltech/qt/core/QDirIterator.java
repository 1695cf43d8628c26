// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

import java.util.Iterator;

public class QDirIterator {
    private final String prefix;
    private final Iterator<String> names;

    public QDirIterator(String path, QDir.Filters filters) {
        prefix = path.endsWith("/") ? path : path + "/";
        names = QDir.list(path, filters).iterator();
    }

    public boolean hasNext() {
        return names.hasNext();
    }

    /** The path of the next entry: the directory path given, '/', the entry name. */
    public String next() {
        return prefix + names.next();
    }
}
