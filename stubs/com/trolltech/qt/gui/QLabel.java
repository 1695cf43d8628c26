// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// Shows either a text or a pixmap (setting one clears the other); its size hint is the pixmap's or the text's.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;

public class QLabel extends QFrame {
    public final Signal1<String> linkActivated = new Signal1<String>();
    private String text = "";
    private QPixmap pixmap;
    private Qt.Alignment alignment = new Qt.Alignment(Qt.AlignmentFlag.AlignLeft, Qt.AlignmentFlag.AlignVCenter);
    private boolean wordWrap, openExternalLinks;

    public QLabel() {
    }

    public QLabel(String text) {
        setText(text);
    }

    public final String text() {
        return text;
    }

    public final void setText(String text) {
        this.text = text == null ? "" : text;
        pixmap = null;
    }

    public final QPixmap pixmap() {
        return pixmap;
    }

    public final void setPixmap(QPixmap pixmap) {
        this.pixmap = pixmap;
        text = "";
    }

    public final Qt.Alignment alignment() {
        return alignment;
    }

    public final void setAlignment(Qt.AlignmentFlag... flags) {
        alignment = new Qt.Alignment(flags);
    }

    public final boolean wordWrap() {
        return wordWrap;
    }

    public final void setWordWrap(boolean on) {
        wordWrap = on;
    }

    public final boolean openExternalLinks() {
        return openExternalLinks;
    }

    public final void setOpenExternalLinks(boolean open) {
        openExternalLinks = open;
    }

    public QSize sizeHint() {
        if (pixmap != null) return new QSize(pixmap.width(), pixmap.height());
        if (text.isEmpty()) return super.sizeHint();
        QFontMetrics fm = new QFontMetrics(font());
        String[] lines = QTextEdit.toPlain(text).split("\n", -1);
        int w = 0;
        for (String line : lines) w = Math.max(w, fm.width(line));
        return new QSize(w, lines.length * fm.height());
    }
}
