/*
 * Control bar for video playback, made of a seek slider bound to the parent's media object, a row
 * of preview, fullscreen, rewind, play/pause and stop buttons, mute and volume controls, and a
 * read-only HTML info box. Button clicks are forwarded to the VideoParentInterface, with play()
 * choosing play or pause from the media object's current state. stateChanged enables and disables
 * buttons for each new playback state and swaps the play/pause icon. A seek requested through
 * queueSeekTo is held until the media reaches playing, a stopped state with a valid source, or an
 * error; it is then sent to the parent once.
 */
package com.lanvevex.commons.ui.videoplayer;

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

public class VideoPlayer extends QWidget {

    private QPushButton playButton = null;

    private QPushButton previousButton = null;

    private SeekSlider slider = null;

    private QSlider volume = null;

    private QTextEdit info;

    String currentDirectory;

    private VideoParentInterface parent;

    private QPushButton butMute;

    /**
     * Mute state shown by butMute's icon; it starts false and flips on each mute() call.
     */
    private boolean bIsMuted;

    private QPushButton stopButton;

    /**
     * Set by queueSeekTo and cleared once stateChanged sends seekTimestamp to the parent.
     */
    private boolean isSeekQueued;

    private long seekTimestamp;

    private QPushButton fullscreenButton;

    private QPushButton previewButton;

    public VideoPlayer(VideoParentInterface parent) {
        this.parent = parent;
        setWindowTitle("Video Browser");
        setAttribute(Qt.WidgetAttribute.WA_MacBrushedMetal);
        setContextMenuPolicy(Qt.ContextMenuPolicy.CustomContextMenu);
        // Equal minimum and maximum sizes pin each button to 24x24 pixels regardless of layout
        // stretch.
        QSize buttonSize = new QSize(24, 24);
        previewButton = new QPushButton();
        previewButton.setMinimumSize(buttonSize);
        previewButton.setMaximumSize(buttonSize);
        previewButton.setIcon(new QIcon("classpath:iconshock/48/back_48.png"));
        previewButton.setToolTip("Preview");
        previousButton = new QPushButton();
        previousButton.setMinimumSize(buttonSize);
        previousButton.setMaximumSize(buttonSize);
        previousButton.setIcon(new QIcon("classpath:rewind.png"));
        previousButton.setToolTip("Rewind");
        fullscreenButton = new QPushButton();
        fullscreenButton.setMinimumSize(buttonSize);
        fullscreenButton.setMaximumSize(buttonSize);
        fullscreenButton.setIcon(new QIcon("classpath:iconshock/48/computer_48.png"));
        fullscreenButton.setToolTip("Full screen");
        playButton = new QPushButton();
        playButton.setMinimumSize(buttonSize);
        playButton.setMaximumSize(buttonSize);
        playButton.setIcon(new QIcon("classpath:play.png"));
        playButton.setToolTip("Play");
        stopButton = new QPushButton();
        stopButton.setMinimumSize(buttonSize);
        stopButton.setMaximumSize(buttonSize);
        stopButton.setIcon(new QIcon("classpath:stop.png"));
        stopButton.setToolTip("Stop");
        slider = new SeekSlider();
        // The slider tracks and seeks the parent's media object directly, without going through
        // this class.
        slider.setMediaObject(parent.mediaObject());
        volume = new QSlider(Qt.Orientation.Horizontal);
        volume.setMaximumWidth(100);
        volume.setToolTip("Volume");
        butMute = new QPushButton("");
        butMute.setAutoFillBackground(true);
        butMute.setBackgroundRole(QPalette.ColorRole.Dark);
        butMute.setIcon(new QIcon("classpath:volume.png"));
        butMute.setMaximumSize(buttonSize);
        butMute.setMinimumSize(buttonSize);
        butMute.setToolTip("Mute");
        bIsMuted = false;
        QHBoxLayout layout = new QHBoxLayout();
        info = new QTextEdit();
        info.setMaximumHeight(60);
        info.setReadOnly(true);
        info.setAcceptDrops(false);
        info.setVerticalScrollBarPolicy(Qt.ScrollBarPolicy.ScrollBarAlwaysOff);
        info.setTextInteractionFlags(Qt.TextInteractionFlag.NoTextInteraction);
        // Exact match on the os.name property: macOS gets a palette gradient, and every other
        // system gets a style sheet gradient with light text.
        if (System.getProperty("os.name").equals("Mac OS X")) {
            QLinearGradient bgBrush = new QLinearGradient(new QPointF(0, 0), new QPointF(0, 50));
            bgBrush.setColorAt(0.0, QColor.fromRgb(40, 50, 60));
            bgBrush.setColorAt(1.0, QColor.fromRgb(120, 130, 140));
            QPalette palette = new QPalette();
            palette.setBrush(QPalette.ColorRole.Base, new QBrush(bgBrush));
            info.setPalette(palette);
        } else {
            info.setStyleSheet("background-color:qlinearGradient(" + "x1:0, y1:0, x2:0, y2:1, " + "stop:0 #335577, " + "stop:1 #6688AA); "
                    + "color: #eeeeff");
        }
        volume.setRange(0, 100);
        // valueChanged is connected later in the constructor, so this initial value of 100 is not
        // delivered to the parent's setVolume.
        volume.setValue(100);
        layout.addWidget(previewButton);
        layout.addStretch();
        layout.addWidget(fullscreenButton);
        layout.addWidget(previousButton);
        layout.addWidget(playButton);
        layout.addWidget(stopButton);
        layout.addSpacing(16);
        layout.addWidget(butMute);
        layout.addWidget(volume);
        QVBoxLayout vLayout = new QVBoxLayout();
        vLayout.addWidget(slider);
        vLayout.addLayout(layout);
        vLayout.addWidget(info);
        setLayout(vLayout);
        previewButton.clicked.connect(this, "preview()");
        fullscreenButton.clicked.connect(this, "fullscreen()");
        playButton.clicked.connect(this, "play()");
        stopButton.clicked.connect(this, "stop()");
        butMute.clicked.connect(this, "mute()");
        // Rewind and volume call the parent's slots directly; setVolume receives values from 0 to
        // 100.
        previousButton.clicked.connect(parent, "previous()");
        volume.valueChanged.connect(parent, "setVolume(int)");
        // Transport buttons start disabled until stateChanged enables them; the preview and mute
        // buttons stay enabled.
        previousButton.setEnabled(false);
        playButton.setEnabled(false);
        stopButton.setEnabled(false);
        fullscreenButton.setEnabled(false);
        setMaximumHeight(140);
    }

    public void fullscreen() {
        parent.fullscreen();
    }

    public void preview() {
        parent.preview();
    }

    public void stop() {
        parent.stop();
    }

    /**
     * Acts as a play/pause toggle: PlayingState pauses, StoppedState and PausedState play, and
     * loading, buffering or error states ignore the click.
     */
    public void play() {
        Phonon.State state = parent.mediaObject().state();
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
        default:
            break;
        }
    }

    /**
     * Flips the stored state first, so the icon and the value passed to parent.mute both describe
     * the new state.
     */
    public void mute() {
        bIsMuted = !bIsMuted;
        if (bIsMuted) {
            butMute.setIcon(new QIcon("classpath:mute.png"));
        } else {
            butMute.setIcon(new QIcon("classpath:volume.png"));
        }
        parent.mute(bIsMuted);
    }

    /**
     * Maps each new playback state to the set of enabled buttons; oldstate is not read. The states
     * that accept a seek send any queued one and clear the flag.
     */
    public void stateChanged(Phonon.State newstate, Phonon.State oldstate) {
        System.out.println(newstate.toString());
        switch (newstate) {
        case LoadingState:
            fullscreenButton.setEnabled(false);
            playButton.setEnabled(false);
            stopButton.setEnabled(false);
            previousButton.setEnabled(false);
            break;
        case ErrorState:
            System.out.println(parent.mediaObject().errorType().toString());
            // warning runs a modal dialog, so the rest of this case waits until the user closes
            // it.
            VideoPlayerErrorWidget.warning(this, "Contenta Video Browser",
                    "Error : " + parent.mediaObject().errorString());
            // A fatal error disables the transport buttons; any other error stops the media object
            // instead and leaves the buttons as they were.
            if (parent.mediaObject().errorType() == Phonon.ErrorType.FatalError) {
                playButton.setEnabled(false);
                previousButton.setEnabled(false);
                stopButton.setEnabled(false);
                fullscreenButton.setEnabled(false);
            } else {
                parent.mediaObject().stop();
            }
            if (isSeekQueued) {
                parent.seekTo(seekTimestamp);
                isSeekQueued = false;
            }
            break;
        case PausedState:
            playButton.setIcon(new QIcon("classpath:play.png"));
            break;
        case StoppedState:
            playButton.setIcon(new QIcon("classpath:play.png"));
            // A stopped media object with an Invalid source has nothing to play, so only rewind
            // stays enabled; with a valid source, play is enabled and a queued seek is applied.
            if (parent.mediaObject().currentSource().type() != MediaSource.Type.Invalid) {
                playButton.setEnabled(true);
                previousButton.setEnabled(true);
                stopButton.setEnabled(false);
                fullscreenButton.setEnabled(false);
                if (isSeekQueued) {
                    parent.seekTo(seekTimestamp);
                    isSeekQueued = false;
                }
            } else {
                playButton.setEnabled(false);
                previousButton.setEnabled(true);
                stopButton.setEnabled(false);
                fullscreenButton.setEnabled(false);
            }
            break;
        case PlayingState:
            fullscreenButton.setEnabled(true);
            stopButton.setEnabled(true);
            playButton.setEnabled(true);
            previousButton.setEnabled(true);
            playButton.setIcon(new QIcon("classpath:pause.png"));
            if (isSeekQueued) {
                parent.seekTo(seekTimestamp);
                isSeekQueued = false;
            }
            break;
        // Buffering enables every transport button but leaves the play/pause icon as it is.
        case BufferingState:
            fullscreenButton.setEnabled(true);
            playButton.setEnabled(true);
            previousButton.setEnabled(true);
            stopButton.setEnabled(true);
            break;

        default:
            break;
        }
    }

    public void updateInfo(String html) {
        info.setHtml(html);
    }

    /**
     * Only the most recent timestamp is kept, so calling again before a state change replaces the
     * earlier one; nothing is sent to the parent here.
     */
    public void queueSeekTo(long timestamp) {
        isSeekQueued = true;
        seekTimestamp = timestamp;
    }
}
