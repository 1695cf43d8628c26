// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.gui;

public class QTextBrowser extends QTextEdit {
    private boolean openExternalLinks;

    public QTextBrowser() {
        setReadOnly(true);
    }

    public QTextBrowser(QWidget parent) {
        super(parent);
        setReadOnly(true);
    }

    public final boolean openExternalLinks() {
        return openExternalLinks;
    }

    public final void setOpenExternalLinks(boolean open) {
        openExternalLinks = open;
    }
}
