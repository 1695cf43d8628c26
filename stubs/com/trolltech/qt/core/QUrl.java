// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

import java.net.URLDecoder;

public class QUrl {
    private final String url;

    public QUrl(String url) {
        this.url = url;
    }

    public static QUrl fromLocalFile(String file) {
        String path = file.replace('\\', '/').replace("%", "%25");
        return new QUrl("file://" + (path.startsWith("/") ? "" : "/") + path);
    }

    /** The local path of a file: URL (percent escapes decoded), else an empty string. */
    public String toLocalFile() {
        if (!url.regionMatches(true, 0, "file:", 0, 5)) return "";
        String path = url.substring(5);
        if (path.startsWith("//")) {
            int slash = path.indexOf('/', 2);
            path = slash < 0 ? "" : path.substring(slash);
        }
        try {
            path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            // not escaped: keep the path as written
        }
        return path.matches("/[A-Za-z]:.*") ? path.substring(1) : path;
    }

    public String toString() {
        return url;
    }
}
