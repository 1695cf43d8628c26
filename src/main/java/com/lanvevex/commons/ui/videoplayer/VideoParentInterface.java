package com.lanvevex.commons.ui.videoplayer;

import com.trolltech.qt.phonon.MediaObject;

/**
 * The host of the video player widgets. It must be a QObject: previous() and setVolume(int) are
 * also reached as Qt slots.
 */
public interface VideoParentInterface {
    public MediaObject mediaObject();

    public void play();

    public void pause();

    public void stop();

    public void previous();

    public void setVolume(int volume);

    public void mute(boolean b);

    public void seekTo(long time);

    public void fullscreen();

    public void preview();

    public void bookmark(long timestamp, String pathThumbnail);

    public void browse(int keyframe);
}
