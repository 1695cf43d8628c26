// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.phonon;

import com.trolltech.qt.QtEnumerator;
import com.trolltech.qt.core.QUrl;

public class MediaSource {
    public enum Type implements QtEnumerator {
        Invalid(-1), LocalFile(0), Url(1), Empty(4);
        private final int value;
        Type(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    private final Type type;
    private final String fileName;
    private final QUrl url;

    /** The empty source a new media object holds. */
    MediaSource() {
        type = Type.Empty;
        fileName = "";
        url = null;
    }

    public MediaSource(String fileName) {
        type = fileName == null || fileName.isEmpty() ? Type.Invalid : Type.LocalFile;
        this.fileName = fileName == null ? "" : fileName;
        url = null;
    }

    public MediaSource(QUrl url) {
        type = url == null || url.toString().isEmpty() ? Type.Invalid : Type.Url;
        fileName = "";
        this.url = url;
    }

    public final Type type() {
        return type;
    }

    /** The file name of a local file source, empty for the other types. */
    public final String fileName() {
        return fileName;
    }

    public final QUrl url() {
        return url;
    }

    /** The local file name or the URL, as a path to look at. */
    String location() {
        return url != null ? url.toString() : fileName;
    }
}
