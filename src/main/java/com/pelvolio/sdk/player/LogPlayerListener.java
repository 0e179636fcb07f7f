/*
 * Default PlayerEventListener that logs each MediaPlayer callback and adds just enough handling to
 * keep playback going. It starts the player once prepared and restarts it on error code 100.
 */
package com.pelvolio.sdk.player;

import android.media.MediaPlayer;

import com.pelvolio.util.Logger;

public class LogPlayerListener implements PlayerEventListener {

    private static final String TAG = "pelvolio.player";

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        Logger.log(TAG, "onBufferingUpdate");
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        Logger.log(TAG, "onCompletion");
    }

    /**
     * Returning true marks every error as handled, so MediaPlayer does not follow it with
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Logger.log(TAG, String.format("onError[%d,%d]", what, extra));
        switch (what) {
            case -38:
                Logger.log(TAG, "MediaPlayer.reset()后调用了MediaPlayer.getDuration()");
                break;
            case 100:
                player.start();
                break;
        }

        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        Logger.log(TAG, String.format("onInfo:what[%d]extra[%d]", what, extra));
        // Only buffering start and end get an extra log line; returning false leaves every info
        // event unhandled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // 缓冲开始
                Logger.log("zhongduan", "media_info_buffering_start");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // 缓冲结束
                Logger.log("zhongduan", "media_info_buffering_end");
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        Logger.log(TAG, "onPrepared");
        // Starts playback as soon as preparation finishes, so setting a source is enough to begin
        // playing.
        player.start();
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        Logger.log(TAG, "onSeekComplete");
    }

}
