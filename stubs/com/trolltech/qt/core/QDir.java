// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.QFlags;
import com.trolltech.qt.QtEnumerator;

public class QDir {
    public enum Filter implements QtEnumerator {
        Dirs(1), Files(2), NoDotAndDotDot(0x1000);
        private final int value;
        Filter(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public static final class Filters extends QFlags<Filter> {
        public Filters(Filter... flags) {
            super(flags);
        }
    }

    private final String path;

    public QDir(String path) {
        this.path = path;
    }

    /**
     * Always "/" here, whereas Qt returns a drive root such as "C:/" on Windows.
     */
    public static String rootPath() {
        return "/";
    }

    /**
     * Always '/' in this stub, whereas Qt returns the native separator, which is '\' on Windows.
     */
    public static char separator() {
        return '/';
    }

    public String absolutePath() {
        return new File(path).getAbsolutePath().replace(File.separatorChar, '/');
    }

    /** Entry names sorted by name ignoring case (QDir's default sort); hidden entries are left out as in Qt. */
    public List<String> entryList(Filters filters) {
        return list(path, filters);
    }

    static List<String> list(String path, Filters filters) {
        List<String> names = new ArrayList<String>();
        File dir = new File(path);
        String[] all = dir.list();
        if (all == null) return names;
        boolean dirs = filters.isSet(Filter.Dirs), files = filters.isSet(Filter.Files);
        if (dirs && !filters.isSet(Filter.NoDotAndDotDot)) {
            names.add(".");
            names.add("..");
        }
        for (String name : all) {
            if (name.startsWith(".")) continue;
            File f = new File(dir, name);
            if (dirs && f.isDirectory() || files && f.isFile()) names.add(name);
        }
        names.sort(String.CASE_INSENSITIVE_ORDER);
        return names;
    }
}
