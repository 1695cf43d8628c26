/*
 * Builds a compact player bar: transport, mute, volume and browse controls sit over a seek slider
 * and above an info pane, and button and volume actions are forwarded to an AudioParentInterface
 * that owns the media object. Playback state comes back in through stateChanged, which enables,
 * disables and changes the icons of the buttons for each Phonon state. A seek requested with
 * queueSeekTo is held in isSeekQueued and seekTimestamp until the next stopped state with a valid
 * source, or an error state, and is then passed to the parent once.
 */
package com.lanvevex.commons.ui.audioplayer;

import com.trolltech.qt.core.QPointF;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QBrush;
import com.trolltech.qt.gui.QColor;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLinearGradient;
import com.trolltech.qt.gui.QPalette;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QSlider;
import com.trolltech.qt.gui.QTextEdit;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;
import com.trolltech.qt.phonon.MediaSource;
import com.trolltech.qt.phonon.Phonon;
import com.trolltech.qt.phonon.SeekSlider;

public class AudioPlayer extends QWidget {
  private QPushButton playButton = null;
  private QPushButton previousButton = null;
  private SeekSlider slider = null;
  private QSlider volume = null;
  private QTextEdit info;

  String currentDirectory;

  private AudioParentInterface parent;
  private QPushButton butMute;
  private boolean bIsMuted;
  private QPushButton stopButton;
  private QPushButton browseButton;
  /**
   * Set by queueSeekTo and cleared once the stored timestamp has been handed to the parent.
   */
  private boolean isSeekQueued;
  private long seekTimestamp;

  public AudioPlayer( AudioParentInterface parent) {
    this.parent = parent;

    this.setWindowTitle("Audio player");
    this.setAttribute(Qt.WidgetAttribute.WA_MacBrushedMetal);
    this.setContextMenuPolicy(Qt.ContextMenuPolicy.CustomContextMenu);

    QSize buttonSize = new QSize( 24,24);
    browseButton = new QPushButton( "Browse");

    previousButton = new QPushButton();
    previousButton.setMinimumSize( buttonSize);
    previousButton.setMaximumSize( buttonSize);
    previousButton.setIcon(new QIcon("classpath:rewind.png"));

    playButton = new QPushButton();
    playButton.setMinimumSize( buttonSize);
    playButton.setMaximumSize( buttonSize);
    playButton.setIcon(new QIcon("classpath:play.png"));

    stopButton = new QPushButton();
    stopButton.setMinimumSize( buttonSize);
    stopButton.setMaximumSize( buttonSize);
    stopButton.setIcon(new QIcon("classpath:stop.png"));

    // The seek slider is bound straight to the parent's media object, so dragging it does not pass
    // through this class's methods.
    slider = new SeekSlider();
    slider.setMediaObject(parent.mediaObject());

    volume = new QSlider( Qt.Orientation.Horizontal);
    volume.setMaximumWidth( 100);

    butMute = new QPushButton( "");
    butMute.setAutoFillBackground( true);
    butMute.setBackgroundRole(QPalette.ColorRole.Dark);
    butMute.setIcon(new QIcon("classpath:volume.png"));
    butMute.setMaximumSize( buttonSize);
    butMute.setMinimumSize( buttonSize);
    bIsMuted = false;

    QHBoxLayout layout = new QHBoxLayout();

    info = new QTextEdit();
    info.setMaximumHeight( 60);
    info.setReadOnly( true);
    info.setAcceptDrops( false);
    info.setVerticalScrollBarPolicy( Qt.ScrollBarPolicy.ScrollBarAlwaysOff);
    info.setTextInteractionFlags(Qt.TextInteractionFlag.NoTextInteraction);
    if( System.getProperty("os.name").equals("Mac OS X")) {
      QLinearGradient bgBrush = new QLinearGradient(new QPointF(0.0, 0.0), new QPointF(0.0, 50.0) );
      bgBrush.setColorAt(0.0, QColor.fromRgb(40, 50, 60));
      bgBrush.setColorAt(1.0, QColor.fromRgb(120, 130, 140));
      QPalette palette = new QPalette();
      palette.setBrush(QPalette.ColorRole.Base, new QBrush(bgBrush));
      info.setPalette(palette);
    } else {
      info.setStyleSheet("background-color:qlinearGradient(x1:0, y1:0, x2:0, y2:1, stop:0 #335577, stop:1 #6688AA); color: #eeeeff");
    }
    // The range is set to 0..100 before the value, and both happen before valueChanged is
    // connected below, so the parent gets no setVolume call during construction.
    volume.setRange(0, 100);
    volume.setValue(100);

    layout.addStretch();
    layout.addWidget( previousButton);
    layout.addWidget( playButton);
    layout.addWidget( stopButton);
    layout.addSpacing( 16);
    layout.addWidget( butMute);
    layout.addWidget( volume);
    layout.addWidget( browseButton);

    QVBoxLayout vLayout = new QVBoxLayout();
    vLayout.addStretch();
    vLayout.addWidget( slider);
    vLayout.addLayout( layout);
    vLayout.addWidget( info);
    this.setLayout( vLayout);

    // Play, stop and mute go through this widget's own slots, so it can choose the action or track
    // the icon state; previous, volume and browse are wired directly to the parent.
    playButton.clicked.connect(this, "play()");
    stopButton.clicked.connect(this, "stop()");
    butMute.clicked.connect( this, "mute()");
    previousButton.clicked.connect(parent, "previous()");
    volume.valueChanged.connect(parent, "setVolume(int)");
    browseButton.clicked.connect(parent, "browse()");

    // The transport buttons stay disabled until stateChanged reports a usable state.
    previousButton.setEnabled(false);
    playButton.setEnabled(false);
    stopButton.setEnabled( false);
  }

  @SuppressWarnings("unused")
  public void stop() {
    parent.stop();
  }
  /**
   * Acts as a play/pause toggle based on the media object's current state: stopped or paused
   * starts playback, playing pauses it, and the loading, buffering and error states do nothing.
   */
  @SuppressWarnings("unused")
  public void play() {
    final Phonon.State state = parent.mediaObject().state();
    switch (state) {
      case StoppedState:
        parent.play();
        break;
      case PlayingState:
        parent.pause();
        break;
      case PausedState:
        parent.play();
        break;
    }
  }
  /**
   * Flips the local mute flag, swaps the icon to match and passes the new value on; the flag
   * starts as false, so the first click mutes.
   */
  @SuppressWarnings("unused")
  public void mute() {
    bIsMuted = !bIsMuted;
    if( bIsMuted) {
      butMute.setIcon(new QIcon("classpath:mute.png"));
    } else {
      butMute.setIcon(new QIcon("classpath:volume.png"));
    }
    parent.mute( bIsMuted);
  }

  /**
   * Sets the buttons from the new playback state. The play button doubles as pause, so its icon
   * switches to pause while playing and back to play when stopped or paused.
   */
  @SuppressWarnings("unused")
  public void stateChanged( Phonon.State newstate, Phonon.State oldstate) {
    System.out.println( newstate.toString());
    switch( newstate) {
      case LoadingState:
        playButton.setEnabled(false);
        stopButton.setEnabled( false);
        previousButton.setEnabled( false);
        browseButton.setEnabled( false);
        break;
      case StoppedState:
        playButton.setIcon(new QIcon("classpath:play.png"));
        // With no valid source, play, stop and browse are turned off while previous stays on; a
        // queued seek is applied only when a source is loaded.
        if (parent.mediaObject().currentSource().type() == MediaSource.Type.Invalid) {
          playButton.setEnabled(false);
          previousButton.setEnabled(true);
          stopButton.setEnabled(false);
          browseButton.setEnabled( false);
        } else {
          playButton.setEnabled(true);
          previousButton.setEnabled(true);
          stopButton.setEnabled(false);
          browseButton.setEnabled( true);
          if( isSeekQueued) {
            parent.seekTo( seekTimestamp);
            isSeekQueued = false;
          }
        }
        break;
      case PlayingState:
        stopButton.setEnabled(true);
        playButton.setEnabled(true);
        previousButton.setEnabled(true);
        playButton.setIcon(new QIcon("classpath:pause.png"));
        browseButton.setEnabled( true);
        break;
      case BufferingState:
        playButton.setEnabled(true);
        previousButton.setEnabled(true);
        stopButton.setEnabled(true);
        browseButton.setEnabled( true);
        break;
      case PausedState:
        playButton.setIcon(new QIcon("classpath:play.png"));
        break;
      case ErrorState:
        System.out.println( parent.mediaObject().errorType().toString());
        // The warning dialog runs modally, so the button changes and seek handling below happen
        // only after the user closes it.
        AudioPlayerErrorWidget.warning( this, "Contenta Video Browser", "Error : " + parent.mediaObject().errorString());
        // A fatal error disables all four buttons; otherwise the media object is stopped and the
        // controls are left as they were.
        if( parent.mediaObject().errorType() == Phonon.ErrorType.FatalError) {
          playButton.setEnabled(false);
          previousButton.setEnabled(false);
          stopButton.setEnabled(false);
          browseButton.setEnabled( false);
        } else {
          parent.mediaObject().stop();
        }
        // Here the queued seek is sent whatever the error type, then cleared so that it fires only
        // once.
        if( isSeekQueued) {
          parent.seekTo(seekTimestamp);
          isSeekQueued = false;
        }
        break;
    }
  }

  /**
   * Replaces the info pane's content with the given HTML; the pane is read-only and ignores mouse
   * and keyboard text interaction.
   */
  public void updateInfo( String html) {
    info.setHtml( html);
  }

  /**
   * Only records the request; a second call before the state change overwrites the earlier
   * timestamp.
   */
  public void queueSeekTo(long timestamp) {
    isSeekQueued = true;
    seekTimestamp = timestamp;
  }
}
