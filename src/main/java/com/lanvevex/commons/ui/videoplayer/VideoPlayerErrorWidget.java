/*
 * Modal error dialog that shows a message followed by a hint about codecs, with an Install codecs
 * button and an OK button. The static warning method builds the dialog, sets its title and icon,
 * and blocks in exec until it closes. Install codecs closes the dialog and opens the codec
 * installer window instead. main shows one sample warning on its own.
 */
package com.lanvevex.commons.ui.videoplayer;

import com.lanvevex.commons.Icons;
import com.lanvevex.commons.help.CodecInstall;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

public class VideoPlayerErrorWidget extends QDialog {
    QLabel lblMessage = new QLabel();

    public VideoPlayerErrorWidget(QWidget parent) {
        super(parent);

        lblMessage.setWordWrap(true);
        QPushButton butInstallCodecs = new QPushButton("Install codecs");
        QPushButton butClose = new QPushButton("OK");
        QHBoxLayout hlayout = new QHBoxLayout();
        hlayout.addStretch();
        hlayout.addWidget(butInstallCodecs);
        hlayout.addWidget(butClose);
        hlayout.addStretch();
        QVBoxLayout layout = new QVBoxLayout();
        layout.addWidget(lblMessage);
        layout.addLayout(hlayout);
        setLayout(layout);
        butInstallCodecs.clicked.connect(this, "installCodecs()");
        butClose.clicked.connect(this, "close()");
    }

    /**
     * The dialog is closed before the installer window is shown, so warning's exec returns before
     * the installer appears.
     */
    public void installCodecs() {
        close();
        CodecInstall ci = new CodecInstall();
        ci.show();
    }

    public static void warning(QWidget w, String title, String message) {
        VideoPlayerErrorWidget err = new VideoPlayerErrorWidget(w);
        err.setWindowIcon(new QIcon(Icons.WINDOW_ICON("")));
        err.setWindowTitle(title);
        err.setMessage(message);
        err.exec();
    }

    private void setMessage(String message) {
        // Appends a separator line and the codec hint below the caller's message, so every dialog
        // carries that hint.
        lblMessage.setText(message + "\n\n______\n\n" + "Maybe you need to install some audio or video codecs,"
                + " try to install codecs if you are not sure.");
    }

    public static void main(String[] args) {
        QApplication.initialize(args);
        VideoPlayerErrorWidget.warning(null, "title", "error message");
        QApplication.exec();
    }
}
