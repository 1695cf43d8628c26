package com.lanvevex.commons.ui.audioplayer;

import com.trolltech.qt.phonon.MediaObject;

/**
 * The host of the AudioPlayer. It must be a QObject: previous(), setVolume(int) and browse() are
 * also reached as Qt slots.
 */
public interface AudioParentInterface {
  public MediaObject mediaObject();

  public void play();

  public void pause();

  public void stop();

  public void previous();

  public void setVolume(int volume);

  public void browse();

  public void mute(boolean b);

  public void seekTo(long time);
}
