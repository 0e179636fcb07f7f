/*
 * Keeps up to five MediaSource objects keyed by URL in a single LRU cache, so a URL played again
 * reuses its source. The first obtain creates the cache and empties the cache directory. Sources
 * pushed out by newer ones are closed and their files deleted.
 */
package com.pelvolio.mediaplayer;

import android.content.Context;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.IOException;

public class SourceCache extends LruCache
{
    private static SourceCache instance = null;

    private SourceCache(int maxSize, Context context)
    {
        super(maxSize);
        File directory = new File(MediaSource.cacheDirectory(context));
        if(directory.exists())
        {
            File[] files = directory.listFiles();
            int k = files.length;
            for(int j = 0; j < k; j++)
                files[j].delete();

        }
    }

    /**
     * Returns null when a new MediaSource throws IOException, and then nothing is cached for that
     * URL. The context of the first call builds the cache.
     */
    public static MediaSource obtain(Context context, String url)
    {
        if(instance == null)
            instance = new SourceCache(5, context);
        MediaSource mediasource = (MediaSource)instance.get(url);
        if(mediasource == null)
        {
            try
            {
                mediasource = new MediaSource(context, url);
                instance.put(url, mediasource);
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
        return mediasource;
    }

    protected void deleteEvicted(boolean evicted, String url, MediaSource oldSource, MediaSource newSource)
    {
        // Only capacity evictions close the source and delete its file; other removals keep the
        // file.
        if(evicted)
        {
            oldSource.close();
            File file = new File(oldSource.getPath());
            if(file.exists())
                file.delete();
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue)
    {
        deleteEvicted(evicted, (String)key, (MediaSource)oldValue, (MediaSource)newValue);
    }
}
