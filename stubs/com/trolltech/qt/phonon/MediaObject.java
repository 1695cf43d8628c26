// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
// A playback device that decodes nothing: it keeps its source, state and position and emits the signals Phonon
// would. Loading is done at once; while playing, the position follows the wall clock and a timer emits tick.
// As in Phonon, the signals a call causes (state, source, total time, video, metadata, finished) reach their slots
// through the event loop after the call has returned, in the order they happened.
// The total time is known for the audio files the JDK reads (WAV, AU, AIFF) and for the files ffprobe (Debian's
// ffmpeg package) reads on the PATH; otherwise it is -1 (unknown).
package com.trolltech.qt.phonon;

import java.io.File;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.core.QTimer;

public class MediaObject extends QObject {
    public final Signal1<MediaSource> currentSourceChanged = new Signal1<MediaSource>();
    public final Signal2<Phonon.State, Phonon.State> stateChanged = new Signal2<Phonon.State, Phonon.State>();
    public final Signal0 metaDataChanged = new Signal0();
    public final Signal1<Long> totalTimeChanged = new Signal1<Long>();
    public final Signal1<Boolean> hasVideoChanged = new Signal1<Boolean>();
    public final Signal1<Long> tick = new Signal1<Long>();
    public final Signal0 finished = new Signal0();

    private final QTimer timer = new QTimer(this);
    private MediaSource source = new MediaSource();
    private Phonon.State state = Phonon.State.LoadingState;
    private Phonon.ErrorType errorType = Phonon.ErrorType.NoError;
    private String errorString = "";
    private long totalTime = -1;
    private boolean hasVideo;
    private int tickInterval;
    private int transitionTime;
    private long position;
    private long playingSince;

    public MediaObject() {
        timer.timeout.connect(this, "advance()");
    }

    public final boolean isValid() {
        return true;
    }

    public final MediaSource currentSource() {
        return source;
    }

    public final void setCurrentSource(MediaSource newSource) {
        timer.stop();
        source = newSource;
        position = 0;
        errorType = Phonon.ErrorType.NoError;
        errorString = "";
        QCoreApplication.invokeLater(() -> currentSourceChanged.emit(newSource));
        setState(Phonon.State.LoadingState);
        String location = newSource.location();
        if (newSource.type() == MediaSource.Type.LocalFile && !new File(location).isFile()) {
            errorType = Phonon.ErrorType.NormalError;
            errorString = "Could not open media source: " + location;
            setState(Phonon.State.ErrorState);
            return;
        }
        long total = -1;
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new File(location));
            if (format.getFrameLength() > 0) total = (long) (format.getFrameLength() * 1000.0 / format.getFormat().getFrameRate());
        } catch (Exception e) {
            // not a sound file the JDK reads
        }
        if (total < 0 && newSource.type() == MediaSource.Type.LocalFile) total = probedTime(location);
        if (total != totalTime) {
            long changed = totalTime = total;
            QCoreApplication.invokeLater(() -> totalTimeChanged.emit(changed));
        }
        String mime = URLConnection.guessContentTypeFromName(location);
        boolean video = newSource.type() != MediaSource.Type.Invalid && (mime == null || !mime.startsWith("audio/"));
        if (video != hasVideo) {
            hasVideo = video;
            QCoreApplication.invokeLater(() -> hasVideoChanged.emit(video));
        }
        QCoreApplication.invokeLater(() -> metaDataChanged.emit());
        setState(Phonon.State.StoppedState);
    }

    public final Phonon.State state() {
        return state;
    }

    public final Phonon.ErrorType errorType() {
        return errorType;
    }

    public final String errorString() {
        return errorString;
    }

    /** What the stand-in knows of the media's tags: nothing, so no TITLE or ARTIST. */
    public final Map<String, List<String>> metaData() {
        return new HashMap<String, List<String>>();
    }

    public final long totalTime() {
        return totalTime;
    }

    public final long currentTime() {
        long now = position;
        if (state == Phonon.State.PlayingState) now += System.currentTimeMillis() - playingSince;
        return totalTime >= 0 ? Math.min(now, totalTime) : now;
    }

    public final void setTickInterval(int msec) {
        tickInterval = msec;
        timer.setInterval(msec > 0 ? msec : 100);
    }

    public final int transitionTime() {
        return transitionTime;
    }

    public final void setTransitionTime(int msec) {
        transitionTime = msec;
    }

    public final void play() {
        if (!loaded() || state == Phonon.State.PlayingState) return;
        playingSince = System.currentTimeMillis();
        timer.start(tickInterval > 0 ? tickInterval : 100);
        setState(Phonon.State.PlayingState);
    }

    public final void pause() {
        if (!loaded() || state == Phonon.State.PausedState) return;
        position = currentTime();
        timer.stop();
        setState(Phonon.State.PausedState);
    }

    public final void stop() {
        if (!loaded() || state == Phonon.State.StoppedState) return;
        timer.stop();
        position = 0;
        setState(Phonon.State.StoppedState);
    }

    /** Moves to msec (also while stopped, so a following play() starts there). */
    public final void seek(long msec) {
        if (!loaded()) return;
        position = Math.max(0, totalTime >= 0 ? Math.min(msec, totalTime) : msec);
        playingSince = System.currentTimeMillis();
        tick.emit(position);
    }

    private boolean loaded() {
        return state != Phonon.State.LoadingState && state != Phonon.State.ErrorState
                && (source.type() == MediaSource.Type.LocalFile || source.type() == MediaSource.Type.Url);
    }

    @SuppressWarnings("unused")
    private void advance() {
        long now = currentTime();
        if (tickInterval > 0) tick.emit(now);
        if (totalTime >= 0 && now >= totalTime) {
            stop();
            QCoreApplication.invokeLater(() -> finished.emit());
        }
    }

    private void setState(Phonon.State newState) {
        Phonon.State old = state;
        if (old == newState) return;
        state = newState;
        QCoreApplication.invokeLater(() -> stateChanged.emit(newState, old));
    }

    /** The length ffprobe reads from the file, in ms; -1 where that fails. */
    private static long probedTime(String location) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                    location).redirectErrorStream(true).start();
            try (InputStream in = p.getInputStream()) {
                String out = new String(in.readAllBytes()).trim();
                return p.waitFor() == 0 ? Math.round(Double.parseDouble(out) * 1000) : -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }
}
