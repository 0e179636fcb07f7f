/*
 * Wraps an OpusPlayer and turns its callbacks into MyPlayerListener events, which it posts through
 * a PlayerHandler. The constructor registers six adapter listeners, and each writes back into this
 * controller's package-private fields or posts message codes to handler. When sourceChanged is
 * set, play() posts 210 and then 130, and the handler's 130 case resets the player, loads the data
 * source and starts an async prepare. PrepareListener then marks the player prepared and normally
 * starts playback. Call setDataSource before play(), and setCacheDir before any cache path is
 * needed.
 */
package com.pelvolio.sdk.player.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.pelvolio.mediaplayer.OpusPlayer;
import com.pelvolio.util.HashUtils;
import com.pelvolio.util.Logger;

import java.io.File;

public class PlayerController {

  /**
   * DurationListener overwrites this on every progress callback; it stays 0 until the first one
   * arrives.
   */
  long duration;
  OpusPlayer mediaPlayer;
  /**
   * PrepareListener sets this to true, and stop() and reset() clear it. Until it is true, pause()
   * does nothing and getCurrentPosition() returns 0.
   */
  boolean prepared;
  /**
   * Handler's no-argument constructor binds to the constructing thread's Looper, so the controller
   * must be built on a thread that has one; every message and listener callback runs there.
   */
  Handler handler = new PlayerHandler(this);
  private String cacheDir;
  private String dataSource;
  MediaPlayer.OnPreparedListener onPreparedListener;
  private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
  private MediaPlayer.OnInfoListener onInfoListener;
  MediaPlayer.OnCompletionListener onCompletionListener;
  MediaPlayer.OnErrorListener onErrorListener;
  MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
  MyPlayerListener playerListener;
  /**
   * Starts true so the first play() prepares the source instead of resuming. A failed prepare or
   * playback sets it again, so the next play() prepares once more.
   */
  boolean sourceChanged = true;

  public PlayerController(Context context) {
    this.mediaPlayer = new OpusPlayer(context);
    registerListeners(mediaPlayer);
  }

  private void registerListeners(OpusPlayer mediaPlayer) {
    mediaPlayer.setOnPreparedListener(new PrepareListener(this));
    mediaPlayer.setOnStartListener(new NoopListener(this));
    mediaPlayer.setOnCompletionListener(new CompletionListener(this));
    mediaPlayer.setOnErrorListener(new ErrorListener(this));
    mediaPlayer.setOnSeekCompleteListener(new SeekListener(this));
    mediaPlayer.setOnProgressListener(new DurationListener(this));
  }

  /**
   * Joins cacheDir, a hash of the current data source and ".opus"; string concatenation turns a
   * null cacheDir into the text "null".
   */
  protected String getCachePath() {
    String sourceHash = HashUtils.hash(dataSource);
    String cachePath = cacheDir + File.separator + sourceHash + ".opus";
    return cachePath;
  }

  public void setVolume(float v1, float v2) {
    mediaPlayer.setVolume(v1, v2);
  }

  public void seekTo(final int msec) {
    mediaPlayer.seekTo(msec);
  }

  @Deprecated
  public void setOnBufferingUpdateListener(
      MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
    this.onBufferingUpdateListener = onBufferingUpdateListener;
  }

  /**
   * Once this is set, CompletionListener calls it with a null MediaPlayer instead of posting 240,
   * so the MyPlayerListener gets no onPlayCompletion.
   */
  @Deprecated
  public void setOnCompletionListener(
      MediaPlayer.OnCompletionListener onCompletionListener) {
    this.onCompletionListener = onCompletionListener;
  }

  @Deprecated
  public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
    this.onErrorListener = onErrorListener;
  }

  @Deprecated
  public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
    this.onInfoListener = onInfoListener;
  }

  /**
   * Once this is set, PrepareListener calls it instead of posting 220 and does not start playback
   * itself.
   */
  @Deprecated
  public void setOnPreparedListener(
      MediaPlayer.OnPreparedListener onPreparedListener) {
    this.onPreparedListener = onPreparedListener;
  }

  @Deprecated
  public void setOnSeekCompleteListener(
      MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
    this.onSeekCompleteListener = onSeekCompleteListener;
  }

  public void setPlayerListener(MyPlayerListener playerListener) {
    this.playerListener = playerListener;
  }

  public void setDataSource(String path) {
    Logger.debug("setDataSource:" + path);
    if (path != null) {
      // Every ".mp3" is rewritten first, then any remaining "mp3" is rewritten; e.g. "mp3/a.mp3"
      // becomes "mp3/a.opus" and then "outopus/a.opus".
      path = path.replace(".mp3", ".opus");
      path = path.replace("mp3", "outopus");

    }
    // A null path always counts as changed. The same path again means play() resumes instead of
    // preparing, unless a failure has left the source to be prepared again.
    sourceChanged = (sourceChanged || path == null || !path.equals(dataSource));
    dataSource = path;
    Logger.debug("setDataSource:" + dataSource);

  }

  protected String getDataSource() {
    return this.dataSource;
  }

  public void setCacheDir(String dir) {
    this.cacheDir = dir;
  }

  public void play() {
    // With an unchanged source, play() resumes the existing player. Because the flag is cleared
    // below, a second play() made while preparing calls mediaPlayer.play() instead of queuing
    // another load.
    if (!this.sourceChanged) {
      Logger.info("source NOT changed :resume");
      this.mediaPlayer.play();
    } else {
      // If the 130 step throws, the handler sets this flag back to true, and so does ErrorListener
      // on a playback error.
      this.sourceChanged = false;
      // PLAYER_START_PREPARE, then CACHE_READY
      handler.sendEmptyMessage(210);
      // Posted after 210, so the listener's onPreparing runs before the handler resets and loads
      // the player.
      handler.sendEmptyMessage(130);
    }

  }


  public void pause() {
    if (prepared) {
      mediaPlayer.pause();
    }
  }

  public int getCurrentPosition() {
    if (prepared) {
      // The long position is narrowed to int, so values past Integer.MAX_VALUE milliseconds wrap.
      return (int) mediaPlayer.getCurrentPosition();
    }
    return 0;
  }

  public boolean isPlaying() {
    Logger.debug("isPlaying");
    return prepared && (!mediaPlayer.isPaused());
  }

  public void stop() {

    Logger.info("stop()");
    this.prepared = false;
    this.sourceChanged = true;
    this.dataSource = null;
    // A paused player is reset instead of stopped. Either way the source is cleared, so
    // setDataSource must be called before the next play() prepares again.
    if (!mediaPlayer.isPaused()) {
      mediaPlayer.stop();
    } else {
      mediaPlayer.reset();
    }
  }

  /**
   * Clears the same state as stop, then releases the player.
   */
  public void reset() {
    this.prepared = false;
    this.sourceChanged = true;
    this.dataSource = null;
    mediaPlayer.release();
  }


}
