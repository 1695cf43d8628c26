/*
 * Shows a playback error as a dialog whose text always ends with a hint about codecs. It offers an
 * OK button and a button that closes the dialog and opens the codec installer window. warning is
 * the entry point: it builds the dialog for a parent widget, sets the icon, title and message, and
 * blocks in exec until the dialog closes.
 */
package com.lanvevex.commons.ui.audioplayer;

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

public class AudioPlayerErrorWidget extends QDialog {
  QLabel lblMessage = new QLabel();
  public AudioPlayerErrorWidget(QWidget parent) {
    super(parent);
    lblMessage.setWordWrap( true);

    QPushButton butInstallCodecs = new QPushButton( "Install codecs");
    QPushButton butClose = new QPushButton( "OK");
    QHBoxLayout hlayout = new QHBoxLayout();
    hlayout.addStretch();
    hlayout.addWidget(butInstallCodecs);
    hlayout.addWidget(butClose);
    hlayout.addStretch();

    QVBoxLayout layout = new QVBoxLayout();
    layout.addWidget( lblMessage);
    layout.addLayout( hlayout);
    setLayout( layout);

    butInstallCodecs.clicked.connect( this, "installCodecs()");
    butClose.clicked.connect( this, "close()");

  }
  /**
   * Closes this dialog first so that the modal exec in warning returns, then shows the installer
   * as a separate window.
   */
  @SuppressWarnings("unused")
  public void installCodecs() {
    close();
    CodecInstall ci = new CodecInstall();
    ci.show();
  }
  public static void warning( QWidget w, String title, String message) {
    AudioPlayerErrorWidget err = new AudioPlayerErrorWidget( w);
    err.setWindowIcon(new QIcon(Icons.WINDOW_ICON("") ) );
    err.setWindowTitle(title);
    err.setMessage(message);
    err.exec();
  }
  private void setMessage(String message) {
    lblMessage.setText(message + "\n\n______\n\n"
        + "Maybe you need to install some audio or video codecs,"
        + " try to install codecs if you are not sure.");
  }

  /**
   * Standalone entry point that shows one warning with no parent; the event loop starts only after
   * that dialog is dismissed.
   */
  public static void main( String[] args) {
    QApplication.initialize( args);
    warning( null, "title", "error message");
    QApplication.exec();
  }

}
