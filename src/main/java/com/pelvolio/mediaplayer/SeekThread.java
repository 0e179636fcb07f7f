/*
 * Carries out one seek on a background thread: the decoder names the bytes it needs, and each such
 * block is fetched with an HTTP Range request. Everything runs under player.seekLock, so seek
 * threads run one after another. When the decoder is finished or the thread is interrupted,
 * seekCount is lowered. Only the last pending seek on the current source posts message 10 and
 * restarts the background RangeDownloadTask from the seek offset. canSeek is set true at the end
 * of run.
 */
package com.pelvolio.mediaplayer;

import android.os.Message;
import android.os.Process;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

class SeekThread extends Thread
{
    final OpusPlayer player;
    private AudioDecoder decoder;
    private MediaSource source;
    private long seekTime;
    /**
     * Passed back unchanged as the obj of message 10.
     */
    private PlayerState state;


    public SeekThread(OpusPlayer opusplayer, AudioDecoder audiodecoder, MediaSource mediasource, long msec, PlayerState playerstate)
    {
        player = opusplayer;
        decoder = audiodecoder;
        source = mediasource;
        seekTime = msec;
        state = playerstate;
    }


    public void run()
    {
        synchronized(player.seekLock)
        {
            Process.setThreadPriority(-1);
            System.currentTimeMillis();
            decoder.seek(seekTime);
            boolean requested = false;
            // While the decoder reports blocked, the loop spins without waiting, re-testing
            // isFinished and the interrupt flag.
            while(!decoder.isFinished() && !isInterrupted())
            {
                if(decoder.isBlocked() || isInterrupted())
                    continue;
                int blockStart = decoder.getBlockStart();
                int blockSize = decoder.getBlockSize();
                // If alignStart(5000) returns 4096 and blockSize is 1000, the request is 1904
                // bytes from 4096, clamped only when positive.
                int start = source.alignStart(blockStart);
                int length = (blockStart - start) + blockSize;
                if(length > 0)
                    length = source.clampLength(start, length);
                // The background download is interrupted before each request; a new one is started
                // after the seek.
                if(player.workerThread != null)
                {
                    player.workerThread.interrupt();
                    player.workerThread = null;
                }
                HttpURLConnection httpurlconnection = null;
                try
                {
                    httpurlconnection = player.openHttpConnection(source.getUrl());
                    httpurlconnection.setRequestProperty("RANGE", "bytes=" + start + "-" + ((length + start) - 1));
                    // Any other response writes nothing, and the loop asks the decoder again.
                    if(httpurlconnection.getResponseCode() == 206)
                    {
                        InputStream inputstream = new BufferedInputStream(httpurlconnection.getInputStream());
                        byte buffer[] = new byte[8192];
                        int position = start;
                        // isInterrupted() leaves the flag set, so the check after the request
                        // still sees it.
                        while(!isInterrupted())
                        {
                            int read = inputstream.read(buffer, 0, 8192);
                            if(read == -1)
                                break;
                            source.write(buffer, 0, read, position);
                            position += read;
                            if(player.onTimeUpdateListener != null)
                                player.onTimeUpdateListener.onTimeUpdate(source.getCachedLength(), source.getTotalLength());
                        }
                        // The written span is marked once, after the read loop; an IOException
                        // skips the mark.
                        source.markWritten(start, position - start);
                    }
                }
                catch(MalformedURLException malformedurlexception)
                {
                    malformedurlexception.printStackTrace();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
                finally
                {
                    if(httpurlconnection != null)
                        httpurlconnection.disconnect();
                }
                if(isInterrupted())
                {
                    requested = true;
                    break;
                }
                // requested becomes true after any round, whether or not the request succeeded.
                requested = true;
            }
            int offset = decoder.getSeekOffset();
            player.seekCount--;
            // An older seek, or one for a source that has been replaced, only lowers the count.
            if(player.source == source && player.seekCount <= 0)
            {
                Message message = Message.obtain(null, 10, state);
                player.playbackThread.handler.sendMessage(message);
                // continue downloading from the position the seek ended at
                if(player.workerThread == null && requested)
                {
                    player.workerThread = new Thread(new RangeDownloadTask(player, source, source.alignStart(offset), source.blockLength(offset)));
                    player.workerThread.start();
                }
            }
            player.canSeek = true;
        }
    }
}
