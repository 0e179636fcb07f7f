/*
 * Fetches the start of a MediaSource over HTTP on its own thread and reports the outcome to the
 * player's handler. run() opens the connection through the player, follows up to five 301/302
 * redirects, records the content length, then writes the body into the source at increasing
 * offsets. It stops when the stream ends, the thread is interrupted, or 65536 bytes have been
 * written. Messages are posted only while the source is still player.source: what 0 on success,
 * and what 1 after 3 s on failure.
 */
package com.pelvolio.mediaplayer;

import android.os.Message;
import android.os.Process;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

class FullDownloadThread extends Thread
{
    final OpusPlayer player;
    private MediaSource source = null;


    public FullDownloadThread(OpusPlayer player, MediaSource source)
    {
        this.player = player;
        this.source = source;
    }


    @Override
    public void run()
    {
        boolean failed = true;
        // Negative values are more favorable on Android's priority scale, so -1 puts this download
        // one step above the default of 0.
        Process.setThreadPriority(-1);
        if(source != null)
        {
            HttpURLConnection conn = null;
            InputStream in = null;
            try
            {
                conn = player.openHttpConnection(source.getUrl());
                int responseCode = conn.getResponseCode();
                // follow at most 5 redirects
                for(int redirects = 0; (responseCode == 302 || responseCode == 301) && redirects < 5; redirects++)
                {
                    String location = conn.getHeaderField("Location");
                    conn.disconnect();
                    conn = player.openHttpConnection(location);
                    responseCode = conn.getResponseCode();
                }
                // getContentLength gives -1 when the server sends no length, and that value is
                // passed to setLength unchanged.
                long contentLength = conn.getContentLength();
                if(responseCode == 200)
                {
                    source.setLength(contentLength);
                    in = new BufferedInputStream(conn.getInputStream());
                    byte[] buffer = new byte[8192];
                    int bytesRead = 0;
                    // only the head of the stream is fetched here
                    while(!isInterrupted())
                    {
                        int read = in.read(buffer, 0, 8192);
                        // The limit is tested after each read, so the pass that finds 65536 bytes
                        // already written drops what it read: eight full 8192-byte reads write
                        // 65536, and the ninth is read but not written.
                        if(read == -1 || bytesRead >= 65536)
                            break;
                        source.write(buffer, 0, read, bytesRead);
                        bytesRead += read;
                    }
                    // Reaching here counts as success even when the loop ended because of an
                    // interrupt.
                    failed = false;
                    if(source == player.source)
                    {
                        Message message = Message.obtain(player.handler, 0, source);
                        player.handler.sendMessage(message);
                    }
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
                if(in != null)
                    try
                    {
                        in.close();
                    }
                    catch(IOException closeException)
                    {
                        closeException.printStackTrace();
                    }
                if(conn != null)
                    conn.disconnect();
            }
        }
        if(source == player.source && failed)
        {
            Message message = Message.obtain(player.handler, 1, source);
            player.handler.sendMessageDelayed(message, 3000L);
        }
    }
}
