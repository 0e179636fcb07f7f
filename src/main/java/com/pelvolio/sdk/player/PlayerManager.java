/*
 * Drives a PlayerController from an IPlayList. play() and the navigation methods take the
 * playlist's current Audio, load its playUrl through openDataSource, start the controller and
 * notify the listener. dataSource holds the last URL that loaded, and paused records a pause made
 * here; together they decide whether play() reloads, resumes or does nothing. Nothing plays until
 * setPlayList has run.
 */
package com.pelvolio.sdk.player;

import android.content.Context;
import android.text.TextUtils;

import com.pelvolio.sdk.bean.Audio;
import com.pelvolio.sdk.player.core.MyPlayerListener;
import com.pelvolio.sdk.player.core.PlayerController;
import com.pelvolio.util.Logger;

class PlayerManager {

    private PlayerController player;
    private boolean stopped;// 是否已经停止
    private boolean paused;// 暂停
    private IPlayList playList;
    private IKaoLaPlayerListener listener;
    private String dataSource;

    public PlayerManager(Context context) {
        player = new PlayerController(context);
        player.setCacheDir(context.getCacheDir().getAbsolutePath());
    }

    /**
     * Returns 1 only after setDataSource succeeds, and only then updates dataSource. The three
     * caught exceptions are logged and give 0, so isSourceChanged stays true and the next play()
     * retries. An empty or null URL throws instead.
     */
    private int openDataSource(String mediaSource) {
        int result = 0;
        Logger.debug("zhongduan", "setDataSource");
        if (TextUtils.isEmpty(mediaSource)) {
            throw new RuntimeException("setDataSource param is empty!");
        }
        try {
            if (player.isPlaying()) {
                player.stop();
            }
            player.setDataSource(mediaSource);
            dataSource = mediaSource;
            result = 1;
        }
        catch (IllegalArgumentException e) {
            Logger.error(e.toString());
        }
        catch (SecurityException e) {
            Logger.error(e.toString());
        }
        catch (IllegalStateException e) {
            Logger.error(e.toString());
        }
        return result;
    }

    /**
     * True when nothing has loaded yet, when there is no playlist or current audio, or when the
     * current playUrl differs from dataSource. For example, this happens after setPlayList
     * installs a list whose current item has another URL.
     */
    private boolean isSourceChanged() {
        return dataSource == null || playList == null || playList.getAudio() == null
                || !dataSource.equals(playList.getAudio().playUrl);
    }

    /**
     * Re-applies the stored listener's callbacks to the controller before firing onPreparing.
     */
    private void notifyPreparing() {
        setListener(listener);
        if (listener != null) {
            listener.onPreparing();
        }
    }

    private void prepareCurrentAudio() {
        if (playList != null) {
            Audio audio = playList.getAudio();
            if (audio != null) {
                // Playback starts and onPreparing fires only when the source loaded.
                if (1 == openDataSource(audio.playUrl)) {
                    player.play();
                    notifyPreparing();
                }
            }
            else {
                Logger.debug(TAG, "current audio is null");
            }
            // Cleared whenever a playlist exists, even if the audio was null or failed to load.
            paused = false;
        }
        else {
            Logger.debug(TAG, "PlayList is null");
        }
    }

    private static final String TAG = "pelvolio.player";

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    @Deprecated
    public void setListener(IKaoLaPlayerListener listener) {
        this.listener = listener;
        if (listener != null) {
            player.setOnPreparedListener(listener);
            player.setOnBufferingUpdateListener(listener);
            player.setOnCompletionListener(listener);
            player.setOnSeekCompleteListener(listener);
            player.setOnErrorListener(listener);
            player.setOnInfoListener(listener);
        }
    }

    // 设置数据源
    public void setPlayList(IPlayList playList) {
        this.playList = playList;
    }

    public void setMyListener(MyPlayerListener listener) {
        player.setPlayerListener(listener);
    }

    /**
     * Read from the Audio's duration field, not from the player; it is 0 without a playlist or
     * current audio.
     */
    public long getDuration() {

        long duration = 0;
        if (playList != null) {
            Audio audio = playList.getAudio();
            if (audio != null) {
                duration = audio.duration;
            }
        }

        return duration;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * Does nothing unless the controller reports playing, so paused is set only by a real pause.
     */
    public void pause() {
        if (this.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    /**
     * There are three cases. A different or unloaded source is loaded and started. The same
     * source, when not playing, resumes if paused here and is otherwise loaded again. The same
     * source already playing is left alone. For example, pause() followed by play() on an
     * unchanged URL reaches resume() without reloading.
     */
    public void play() {
        if (isSourceChanged()) {
            prepareCurrentAudio();
        }
        else if (!this.isPlaying()) {
            if (this.paused) {
                this.resume();
            }
            else {
                prepareCurrentAudio();
            }
        }
    }

    /**
     * Prepares the new audio only when the cursor move returns SUCCESS; any other code is returned
     * unchanged, and -30 is returned without a playlist. The other three navigation methods work
     * the same way.
     */
    public int playNext() {
        int result;
        if (playList != null) {
            result = playList.next();
            if (result == ResultCode.SUCCESS) {
                prepareCurrentAudio();
            }
        }
        else {
            result = ResultCode.PLAYLIST_IS_NULL;
            Logger.debug(TAG, "PlayList is null");
        }
        return result;
    }

    public int playPre() {
        int result;
        if (playList != null) {
            result = playList.pre();
            if (result == ResultCode.SUCCESS) {
                prepareCurrentAudio();
            }
        }
        else {
            result = ResultCode.PLAYLIST_IS_NULL;
            Logger.debug(TAG, "PlayList is null");
        }
        return result;
    }

    public void resume() {
        Logger.debug("zhongduan", "setDataSource");
        player.play();
        paused = false;
    }

    public void stop() {
        stopped = true;
        player.stop();
    }

    public int playNextRadio() {
        int result;
        if (playList != null) {
            result = playList.nextRadio();
            if (result == ResultCode.SUCCESS) {
                prepareCurrentAudio();
            }
        }
        else {
            result = ResultCode.PLAYLIST_IS_NULL;
            Logger.debug(TAG, "PlayList is null");
        }
        return result;
    }

    public int playPreRadio() {
        int result;
        if (playList != null) {
            result = playList.preRadio();
            if (result == ResultCode.SUCCESS) {
                prepareCurrentAudio();
            }
        }
        else {
            result = ResultCode.PLAYLIST_IS_NULL;
            Logger.debug(TAG, "PlayList is null");
        }
        return result;
    }

    /**
     * player is null afterwards, so this object must not be used again; KaoLaPlayer discards it at
     * once.
     */
    public void release() {
        player.reset();
        player = null;
        playList = null;
    }

    public boolean isPaused() {
        return paused;
    }
}
