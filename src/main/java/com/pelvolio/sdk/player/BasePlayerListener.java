/*
 * Deprecated adapter that satisfies IKaoLaPlayerListener by forwarding each MediaPlayer callback
 * to a private LogPlayerListener, so it logs events and starts playback once prepared; onPreparing
 * is left empty.
 */
package com.pelvolio.sdk.player;

import android.media.MediaPlayer;

@Deprecated
public class BasePlayerListener implements IKaoLaPlayerListener {
    private LogPlayerListener mp3Listener = new LogPlayerListener();

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        mp3Listener.onBufferingUpdate(player, percent);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        mp3Listener.onCompletion(player);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Returns the delegate's result, which is always true, so every error counts as handled.
        return mp3Listener.onError(player, what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        return mp3Listener.onInfo(player, what, extra);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        mp3Listener.onPrepared(player);
    }

    @Override
    public void onPreparing() {
        // do nothing!
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        mp3Listener.onSeekComplete(player);
    }
}
