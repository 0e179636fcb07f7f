/*
 * Process-wide facade over one PlayerManager. getInstance lazily creates the singleton, and
 * init(Context) must run before other calls. Each public method then forwards to the manager, and
 * most of them throw a RuntimeException while it is absent. State-changing calls are synchronized
 * on the instance, but the getters and setVolume are not. release drops the manager, after which
 * hasInit returns false and init builds a new one.
 */
package com.pelvolio.sdk.player;

import android.content.Context;

import com.pelvolio.sdk.player.core.MyPlayerListener;
import com.pelvolio.util.Logger;

public class KaoLaPlayer {

    /**
     * Null until init and again after release; this is what hasInit reports.
     */
    private PlayerManager mManager;
    private static KaoLaPlayer mInstance;

    /**
     * Private, so instances come only from getInstance.
     */
    private KaoLaPlayer() {
    }

    public long getCurrentPosition() {
        if (mManager == null) {
            throw new RuntimeException("please init player first!");
        }
        return mManager.getCurrentPosition();
    }

    public long getDuration() {
        if (mManager != null) {
            return mManager.getDuration();
        } else {
            throw new RuntimeException("please init player first!");
        }
    }

    public boolean hasInit() {
        return mManager != null;
    }

    /**
     * A second init keeps the existing manager and ignores the new Context. It returns the
     * singleton so calls can chain, e.g. getInstance().init(ctx).play().
     */
    public synchronized KaoLaPlayer init(Context context) {
        if (mManager == null) {
            mManager = new PlayerManager(context);
        }
        return mInstance;
    }

    public boolean isPause() {
        if (mManager != null) {
            return mManager.isPaused();
        } else {
            throw new RuntimeException("please init player first!");
        }
    }

    public boolean isPlaying() {
        if (mManager != null) {
            return mManager.isPlaying();
        } else {
            throw new RuntimeException("please init player first!");
        }
    }

    public synchronized void pause() {
        if (mManager != null) {
            mManager.pause();
        } else {
            throw new RuntimeException("please init player first!");
        }
    }

    public synchronized void play() {
        if (mManager != null) {
            Logger.log(" mManager.play();");
            mManager.play();
        } else {
            throw new RuntimeException("please init player first!");
        }
    }

    /**
     * Returns the playlist's result code, e.g. ResultCode.SUCCESS (1) when the cursor moved and
     * the new audio was loaded.
     */
    public synchronized int playNext() {
        if (mManager != null) {
            return mManager.playNext();
        } else {
            throw new RuntimeException("please init player first!");
        }
    }

    public synchronized int playNextRadio() {
        if (mManager != null) {
            return mManager.playNextRadio();
        } else {
            throw new RuntimeException("please init player first!");
        }
    }

    public synchronized int playPre() {
        if (mManager != null) {
            return mManager.playPre();
        } else {
            throw new RuntimeException("please init player first!");
        }
    }

    public synchronized int playPreRadio() {
        if (mManager != null) {
            return mManager.playPreRadio();
        } else {
            throw new RuntimeException("please init player first!");
        }
    }

    /**
     * This is a no-op rather than an error when not initialised, so calling it twice is harmless.
     */
    public synchronized void release() {
        if (mManager != null) {
            mManager.release();
            mManager = null;
        }
    }

    public synchronized void resume() {
        if (mManager != null) {
            mManager.resume();
        } else {
            throw new RuntimeException("please init player first!");
        }
    }

    public synchronized void seekTo(int msec) {
        if (mManager != null) {
            mManager.seekTo(msec);
        } else {
            throw new RuntimeException("please init player first!");
        }
    }

    /**
     * The listener replaces any earlier one for the prepare, buffering, completion, seek, error
     * and info callbacks.
     */
    @Deprecated
    public synchronized void setListener(IKaoLaPlayerListener listener) {
        if (!hasInit()) {
            throw new RuntimeException("please init player first!");
        }
        mManager.setListener(listener);
    }

    public synchronized void setMyListener(MyPlayerListener listener) {
        mManager.setMyListener(listener);
    }

    public synchronized void setPlayList(IPlayList playList) {
        if (mManager != null) {
            mManager.setPlayList(playList);
        } else {
            throw new RuntimeException("please init player first!");
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mManager != null) {
            mManager.setVolume(leftVolume, rightVolume);
        } else {
            throw new RuntimeException("please init player first!");
        }
    }

    public synchronized void stop() {
        if (mManager != null) {
            mManager.stop();
        } else {
            throw new RuntimeException("please init player first!");
        }
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from creating two instances.
     */
    public static KaoLaPlayer getInstance() {
        if (mInstance == null) {
            synchronized (KaoLaPlayer.class) {
                if (mInstance == null) {
                    mInstance = new KaoLaPlayer();
                }
            }
        }
        return mInstance;
    }
}
