// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

import java.util.ArrayList;
import java.util.List;

public class QMimeData {
    private final List<QUrl> urls = new ArrayList<QUrl>();

    /** How a drag source (or a test) puts the dragged files in. */
    public void setUrls(List<QUrl> list) {
        urls.clear();
        urls.addAll(list);
    }

    public List<QUrl> urls() {
        return new ArrayList<QUrl>(urls);
    }

    public boolean hasUrls() {
        return !urls.isEmpty();
    }
}
