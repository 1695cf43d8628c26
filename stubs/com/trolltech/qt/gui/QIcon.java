// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;

public class QIcon {
    private final String fileName;
    private QImage image;

    /** The file (or "classpath:" resource) is read when a pixmap is first asked for. */
    public QIcon(String fileName) {
        this.fileName = fileName;
    }

    public QIcon(QPixmap pixmap) {
        fileName = null;
        image = pixmap.toImage();
    }

    /** The icon no larger than w x h, shrunk keeping its aspect ratio (never enlarged); a null pixmap if unreadable. */
    public QPixmap pixmap(int w, int h) {
        synchronized (this) {
            if (image == null) image = new QImage(fileName);
        }
        if (image.isNull()) return new QPixmap(0, 0);
        QSize s = image.size();
        if (s.width() > w || s.height() > h) s.scale(w, h, Qt.AspectRatioMode.KeepAspectRatio);
        return QPixmap.fromImage(image.scaled(s.width(), s.height(), Qt.AspectRatioMode.IgnoreAspectRatio, Qt.TransformationMode.SmoothTransformation));
    }
}
