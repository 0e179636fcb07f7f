package com.pelvolio.mediaplayer;

import android.os.Handler;
import android.os.Looper;

class PlayerLooperThread extends Thread
{
    final OpusPlayer player;
    /**
     * Null until run() has prepared the looper; OpusPlayer's constructor waits for it.
     */
    public volatile Handler handler;
    /**
     * Set and cleared only by commands running on this thread.
     */
    boolean cancelled;


    PlayerLooperThread(OpusPlayer opusplayer)
    {
        handler = null;
        cancelled = false;

        player = opusplayer;
    }

    public void cancel()
    {
        cancelled = true;
    }

    public void run()
    {
        Looper.prepare();
        handler = new PlayerCommandHandler(this);
        Looper.loop();
    }
}
