/*
 * Runs player commands one at a time on the looper thread, chosen by message.what, and changes the
 * OpusPlayer fields they share. Message 8 builds a new OpusDecoder and source for a path, and
 * message 9 prepares it. Message 0 decodes one chunk, writes it to the AudioTrack and posts itself
 * again, so pause (4), stop (2), seek (11) or release (6) can be handled between chunks. The
 * looper thread's cancelled flag is what halts that chain. Seeks run on a SeekThread, which posts
 * message 10 through player.playbackThread.handler when it is done.
 */
package com.pelvolio.mediaplayer;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

class PlayerCommandHandler extends Handler
{

    /**
     * Keeps the looper thread for its player reference and cancelled flag; the handler binds to
     * the looper of the thread that builds it, which PlayerLooperThread.run prepares first.
     */
    PlayerCommandHandler(PlayerLooperThread looperThread)
    {
        thread = looperThread;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0:
        {
            if(thread.cancelled)
            {
                if(thread.player.onStopListener != null)
                    thread.player.onStopListener.onStop(thread.player);
                break;
            }
            // decodeTask holds a chunk whose samples were only partly written, so a chain
            // cancelled mid-chunk resumes at pendingSamples instead of reading a new chunk.
            AudioData chunk = thread.player.decodeTask;
            if(chunk == null)
            {
                try
                {
                    chunk = thread.player.demuxer.readNext();
                    thread.player.decodeTask = chunk;
                }
                catch(OutOfMemoryError outofmemoryerror)
                {
                    if(thread.player.onStartListener != null)
                        thread.player.onStartListener.onStart(thread.player);
                    break;
                }
                catch(PositionException positionexception)
                {
                    thread.player.pendingSeekTime = positionexception.getPosition();
                    // A download that passed the position before it was set here posted no message
                    // 4, and a complete source gets no further download: read again now.
                    if(thread.player.source.isComplete() && thread.player.pendingSeekTime < thread.player.source.getTotalLength())
                    {
                        // Clearing pendingSeekTime first keeps range downloads from posting
                        // message 4 for this position.
                        thread.player.pendingSeekTime = -1L;
                        sendEmptyMessage(0);
                        break;
                    }
                    // Otherwise the position stays in pendingSeekTime and the chain stops until
                    // message 0 is posted again.
                    if(thread.player.onStartListener != null)
                        thread.player.onStartListener.onStart(thread.player);
                    break;
                }
            }
            if(chunk == null)
            {
                // A null chunk from readNext is reported as an error through message 1.
                sendEmptyMessage(1);
                break;
            }
            if(!thread.cancelled)
            {
                if(thread.player.onProgressListener != null)
                    thread.player.onProgressListener.onProgress(thread.player, chunk.getTimestamp(), 0L);
                int count = chunk.getCount();
                // write the decoded samples in slices of 4800
                while(!thread.cancelled && thread.player.pendingSamples < count)
                {
                    int end = thread.player.pendingSamples + 4800;
                    if(end > count)
                        end = count;
                    int length = end - thread.player.pendingSamples;
                    thread.player.audioTrack.write(chunk.getSamples(), thread.player.pendingSamples, length);
                    thread.player.pendingSamples += 4800;
                }
                if(thread.player.pendingSamples >= count)
                {
                    thread.player.decodeTask = null;
                    thread.player.pendingSamples = 0;
                }
                // The last chunk ends the chain with completion (7) instead of another message 0.
                if(chunk.isLast())
                {
                    sendEmptyMessage(7);
                    break;
                }
                if(!thread.cancelled)
                    sendEmptyMessage(0);
            }
            break;
        }
        case 1:
            // Reports error code 1; message 9 reports code 0 for a failed prepare.
            thread.player.state = PlayerState.STATE_ERROR;
            if(thread.player.onErrorListener != null)
                thread.player.onErrorListener.onError(thread.player, 1);
            break;
        case 2:
            // Removing the queued step and setting cancelled stops the decode chain; message 3
            // clears the flag and restarts it.
            if(hasMessages(0))
                removeMessages(0);
            thread.cancelled = true;
            if(thread.player.onStopListener != null)
                thread.player.onStopListener.onStop(thread.player);
            break;
        case 3:
            thread.cancelled = false;
            if(!thread.cancelled && thread.player.onSeekListener != null)
                thread.player.onSeekListener.onSeek(thread.player, thread.player.getCurrentPosition());
            sendEmptyMessage(0);
            break;
        case 4:
            thread.cancelled = true;
            if(hasMessages(0))
                removeMessages(0);
            // Locks on the AudioTrack object itself, as case 6 does around release.
            synchronized(thread.player.audioTrack)
            {
                thread.player.audioTrack.stop();
            }
            // Pause also interrupts any seek thread and resets the demuxer; message 3 restarts the
            // decode chain afterwards.
            if(thread.player.streamSource != null)
            {
                thread.player.streamSource.interrupt();
                thread.player.streamSource = null;
            }
            if(thread.player.demuxer != null)
                thread.player.demuxer.reset();
            if(hasMessages(0))
                removeMessages(0);
            if(thread.player.onPauseListener != null)
                thread.player.onPauseListener.onPause(thread.player);
            break;
        case 5:
            // Interrupts the seek thread and the background range download without changing
            // playback state.
            if(thread.player.streamSource != null)
            {
                thread.player.streamSource.interrupt();
                thread.player.streamSource = null;
            }
            if(thread.player.workerThread != null)
            {
                thread.player.workerThread.interrupt();
                thread.player.workerThread = null;
            }
            break;
        case 6:
            // Pending commands are dropped before the decoder and track are freed; quitting the
            // looper lets PlayerLooperThread.run return, and after that the handler gets no more
            // messages.
            removeMessages(3);
            removeMessages(4);
            removeMessages(0);
            removeMessages(5);
            if(thread.player.demuxer != null)
            {
                thread.player.demuxer.close();
                thread.player.demuxer = null;
            }
            synchronized(thread.player.audioTrack)
            {
                thread.player.audioTrack.release();
            }
            thread.player.audioTrack = null;
            thread.handler.getLooper().quit();
            break;
        case 7:
            if(thread.player.onCompletionListener != null)
                thread.player.onCompletionListener.onCompletion(thread.player);
            break;
        case 8:
        {
            // Tears down any earlier seek thread and decoder before the new source replaces them;
            // pendingSeekTime is reset so an old position does not carry over.
            thread.player.resetPlayback();
            if(thread.player.streamSource != null)
            {
                thread.player.streamSource.interrupt();
                thread.player.streamSource = null;
            }
            if(thread.player.demuxer != null)
            {
                thread.player.demuxer.close();
                thread.player.demuxer = null;
            }
            thread.player.source = null;
            thread.player.pendingSeekTime = -1L;
            thread.player.demuxer = new OpusDecoder();
            String path = (String)message.obj;
            try
            {
                if(path.startsWith("http://"))
                {
                    thread.player.source = SourceCache.obtain(thread.player.context, path);
                    // onBuffering(true) fires only when the cached length equals the total length
                    // and the cache file exists on disk.
                    if(thread.player.source != null && thread.player.source.getCachedLength() == thread.player.source.getTotalLength() && !TextUtils.isEmpty(thread.player.source.getPath()) && (new File(thread.player.source.getPath())).exists() && thread.player.onBufferingListener != null)
                    {
                        thread.player.onBufferingListener.onBuffering(true);
                    }
                    // released set to true marks a SourceCache source, which message 9 prepares by
                    // downloading instead of calling demuxer.prepare().
                    thread.player.released = true;
                } else
                {
                    thread.player.source = new MediaSource(thread.player.context, path);
                    thread.player.released = false;
                }
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
                thread.player.state = PlayerState.STATE_ERROR;
            }
            thread.player.demuxer.open(thread.player.source);
            break;
        }
        case 9:
            if(thread.player.state == PlayerState.STATE_ERROR)
            {
                sendEmptyMessage(1);
                break;
            }
            thread.cancelled = false;
            try
            {
                if(thread.player.released)
                {
                    thread.player.state = PlayerState.STATE_PREPARING;
                    // A fully cached source skips the download and posts to the player handler the
                    // same what 0 that FullDownloadThread sends on success; break leaves before
                    // the error check.
                    if(thread.player.source.isComplete())
                    {
                        Message playerMessage = Message.obtain(thread.player.handler, 0, thread.player.source);
                        thread.player.handler.sendMessage(playerMessage);
                        break;
                    }
                    // The player hears back from FullDownloadThread through player.handler, while
                    // the state stays STATE_PREPARING.
                    new FullDownloadThread(thread.player, thread.player.source).start();
                } else
                if(thread.player.demuxer.prepare())
                {
                    thread.player.state = PlayerState.STATE_PREPARED;
                    if(thread.player.onPreparedListener != null)
                        thread.player.onPreparedListener.onPrepared(thread.player);
                } else
                {
                    thread.player.state = PlayerState.STATE_ERROR;
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                thread.player.state = PlayerState.STATE_ERROR;
            }
            if(thread.player.state == PlayerState.STATE_ERROR && thread.player.onErrorListener != null)
                thread.player.onErrorListener.onError(thread.player, 0);
            break;
        case 10:
            // The finished SeekThread is forgotten; the message's obj is not read here.
            thread.player.streamSource = null;
            if(thread.player.state == PlayerState.STATE_SEEKING)
            {
                thread.player.state = PlayerState.STATE_SEEKDONE;
                if(thread.player.onSeekCompleteListener != null)
                    thread.player.onSeekCompleteListener.onSeekComplete(thread.player);
            }
            break;
        case 11:
            // Any running seek thread is interrupted first; SeekThread's lock on player.seekLock
            // makes the new one wait until the old one leaves.
            thread.player.resetPlayback();
            if(thread.player.streamSource != null)
            {
                thread.player.streamSource.interrupt();
                thread.player.streamSource = null;
            }
            // arg1 is used as the seek position in milliseconds; the null state is handed back as
            // the obj of message 10.
            thread.player.streamSource = new SeekThread(thread.player, thread.player.demuxer, thread.player.source, message.arg1, null);
            thread.player.streamSource.start();
            break;
        default:
            break;
        }
    }

    /**
     * Gives every case access to the player and to the shared cancelled flag.
     */
    final PlayerLooperThread thread;
}
