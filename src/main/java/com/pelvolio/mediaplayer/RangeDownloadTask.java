/*
 * Fetches part of a MediaSource over HTTP with a Range request made through the player's
 * connection method, following up to five redirects. Each 8192-byte read is written into the
 * source at its absolute offset, and finished blocks are recorded through markWritten. While
 * copying, it posts message 4 once the written data passes a pending seek position, and it reports
 * cached versus total length to the time-update listener.
 */
package com.pelvolio.mediaplayer;

import android.os.Message;
import android.os.Process;

import com.pelvolio.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

/**
 * Downloads one byte range with an HTTP Range request; on success posts message 2 after 500 ms, on
 * failure message 3 with startOffset after 3 s; nothing when interrupted.
 */
class RangeDownloadTask implements Runnable
{
    final OpusPlayer player;
    private MediaSource source;
    /**
     * First byte requested, moved down to a block boundary by alignStart.
     */
    private int startOffset;
    /**
     * Bytes requested from startOffset; zero or less makes run() return without a request.
     */
    private int rangeLength;


    /**
     * Requests the first block of the source; with a null source both fields stay 0, and run()
     * skips the download but still posts message 3.
     */
    public RangeDownloadTask(OpusPlayer opusplayer, MediaSource mediasource)
    {
        player = opusplayer;
        source = null;
        source = mediasource;
        if(mediasource != null)
        {
            startOffset = mediasource.alignStart(0);
            rangeLength = mediasource.blockLength(startOffset);
        }
    }

    public RangeDownloadTask(OpusPlayer opusplayer, MediaSource mediasource, int start, int length)
    {
        player = opusplayer;
        source = null;
        source = mediasource;
        // The start moves back to a block boundary and the length grows to keep the end at
        // start + length, e.g. if alignStart(5000) returns 4096, start=5000 and length=3000
        // give 3904.
        startOffset = mediasource.alignStart(start);
        rangeLength = (start + length) - startOffset;
        // Only a positive length is clamped; zero or a negative length is kept so run() can stop
        // early.
        if(rangeLength > 0)
            rangeLength = source.clampLength(startOffset, rangeLength);
    }


    public void run()
    {
        boolean failed = true;
        boolean interrupted = false;
        Process.setThreadPriority(-1);
        if(source != null)
        {
            // This early return posts no message at all.
            if(rangeLength <= 0)
            {
                Logger.warn("url = {} range is 0, stop downloading", source.getUrl());
                return;
            }
            HttpURLConnection httpurlconnection = null;
            InputStream inputstream = null;
            try
            {
                httpurlconnection = player.openHttpConnection(source.getUrl());
                // The Range end is inclusive, hence the -1: start 4096 with length 3904 asks for
                // bytes=4096-7999.
                httpurlconnection.setRequestProperty("RANGE", "bytes=" + startOffset + "-" + (startOffset + rangeLength - 1));
                int responseCode = httpurlconnection.getResponseCode();
                // follow at most 5 redirects
                for(int redirects = 0; (responseCode == 302 || responseCode == 301) && redirects < 5; redirects++)
                {
                    String location = httpurlconnection.getHeaderField("Location");
                    httpurlconnection.disconnect();
                    httpurlconnection = player.openHttpConnection(location);
                    // The header is set again because each redirect opens a new connection.
                    httpurlconnection.setRequestProperty("RANGE", "bytes=" + startOffset + "-" + (startOffset + rangeLength - 1));
                    responseCode = httpurlconnection.getResponseCode();
                }
                // Only 206 is accepted; a 200 from a server that ignores Range counts as a
                // failure.
                if(responseCode == 206)
                {
                    inputstream = new BufferedInputStream(httpurlconnection.getInputStream());
                    byte buffer[] = new byte[8192];
                    int blockStart = startOffset;
                    int pending = 0;
                    int total = 0;
                    while(true)
                    {
                        int read = inputstream.read(buffer, 0, 8192);
                        if(read == -1)
                            break;
                        // The flag is checked after the read, so the bytes just read are dropped;
                        // Thread.interrupted() also clears the flag.
                        if(Thread.interrupted())
                        {
                            interrupted = true;
                            break;
                        }
                        source.write(buffer, 0, read, startOffset + total);
                        // pending carries the bytes that markWritten left unmarked into the next
                        // pass, and blockStart advances by the bytes it did mark, e.g. 8192
                        // unmarked with 192 returned moves blockStart by 8000.
                        int unmarked = pending + read;
                        pending = source.markWritten(blockStart, unmarked);
                        blockStart = unmarked - pending + blockStart;
                        total = read + total;
                        // The test repeats on every later read, so message 4 is posted again on
                        // each read until pendingSeekTime goes back to -1.
                        if(player.pendingSeekTime != -1L && startOffset + total > player.pendingSeekTime)
                        {
                            Message message = Message.obtain(player.handler, 4, source);
                            player.handler.sendMessage(message);
                        }
                        if(player.onTimeUpdateListener != null)
                            player.onTimeUpdateListener.onTimeUpdate(source.getCachedLength(), source.getTotalLength());
                    }
                    // A stream that ends before rangeLength bytes have arrived counts as failed.
                    failed = total < rangeLength;
                } else
                if(responseCode == 416)
                {
                    // requested range lies beyond the end, nothing left to fetch
                    failed = false;
                }
            }
            catch(MalformedURLException malformedurlexception)
            {
                malformedurlexception.printStackTrace();
            }
            catch(InterruptedIOException interruptedioexception)
            {
                // Handled like any other IOException: interrupted stays false, so a result is
                // still posted below.
                interruptedioexception.printStackTrace();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            finally
            {
                if(inputstream != null)
                    try
                    {
                        inputstream.close();
                    }
                    catch(IOException closeException)
                    {
                        closeException.printStackTrace();
                    }
                if(httpurlconnection != null)
                    httpurlconnection.disconnect();
            }
        }
        // An interrupted task posts nothing: whoever interrupted it starts the next download.
        if(interrupted)
            return;
        // Thread.interrupted() here also clears the flag; if the flag was set, a failed download
        // takes the else branch and posts message 2.
        if(failed && !Thread.interrupted())
        {
            Message message = Message.obtain(player.handler, 3, source);
            // arg1 carries the aligned start of the failed range.
            message.arg1 = startOffset;
            player.handler.sendMessageDelayed(message, 3000L);
        } else
        {
            Message message = Message.obtain(player.handler, 2, source);
            player.handler.sendMessageDelayed(message, 500L);
        }
    }
}
