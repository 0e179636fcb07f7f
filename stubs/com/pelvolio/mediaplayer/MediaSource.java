// Stand-in for the Opus player's media source (com.pelvolio.mediaplayer.MediaSource, vendored code
// whose source is not in the tree): the disk copy of one media file. For an http(s) URL it is a cache
// file "<hash of the URL>.opus" in cacheDirectory(context) that the download threads fill piece by
// piece (write); it remembers which byte ranges have arrived, so the decoder reads only cached bytes
// and the downloaders ask only for missing blocks (alignStart, blockLength, rangeStart, rangeEnd).
// For a local path it is that file, complete from the start.
package com.pelvolio.mediaplayer;

import android.content.Context;

import com.pelvolio.util.HashUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.TreeMap;

public class MediaSource {

    /** Downloads are asked for in blocks of this size, aligned to it. */
    static final int BLOCK_SIZE = 64 * 1024;

    private final String url;
    private final String path;
    private RandomAccessFile file;
    private long totalLength = -1;
    /** Byte ranges on disk: start -> end (exclusive), merged, not touching. */
    private final TreeMap<Integer, Integer> written = new TreeMap<Integer, Integer>();

    public MediaSource(Context context, String source) throws IOException {
        if (source.startsWith("http://") || source.startsWith("https://")) {
            url = source;
            File dir = new File(cacheDirectory(context));
            dir.mkdirs();
            path = new File(dir, HashUtils.hash(source) + ".opus").getPath();
            file = new RandomAccessFile(path, "rw");
            file.setLength(0);
        } else {
            url = null;
            path = source;
            File f = new File(source);
            if (!f.isFile()) {
                throw new FileNotFoundException(source);
            }
            file = new RandomAccessFile(f, "r");
            totalLength = f.length();
            written.put(0, (int) totalLength);
        }
    }

    /** The app's cache directory, where the copies of remote files live. */
    public static String cacheDirectory(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /** The remote URL, or null for a local file. */
    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    /** The length the server announced; -1 while unknown. */
    public synchronized void setLength(long length) {
        totalLength = length;
    }

    public synchronized long getTotalLength() {
        return totalLength;
    }

    public synchronized long getCachedLength() {
        long sum = 0;
        for (Map.Entry<Integer, Integer> range : written.entrySet()) {
            sum += range.getValue() - range.getKey();
        }
        return sum;
    }

    public synchronized boolean isComplete() {
        return totalLength >= 0 && isCached(0, (int) totalLength);
    }

    /** Stores len bytes of buf from off at filePos of the file. */
    public synchronized void write(byte[] buf, int off, int len, int filePos) throws IOException {
        if (len <= 0 || file == null) {
            return;
        }
        file.seek(filePos);
        file.write(buf, off, len);
        int start = filePos;
        int end = filePos + len;
        Map.Entry<Integer, Integer> lower = written.floorEntry(start);
        if (lower != null && lower.getValue() >= start) {
            start = lower.getKey();
            end = Math.max(end, lower.getValue());
            written.remove(lower.getKey());
        }
        Map.Entry<Integer, Integer> higher;
        while ((higher = written.ceilingEntry(start)) != null && higher.getKey() <= end) {
            end = Math.max(end, higher.getValue());
            written.remove(higher.getKey());
        }
        written.put(start, end);
    }

    /**
     * Blocks count as cached once write() has covered them. Of the len bytes written from the block
     * start start, answers how many lie past the last whole block (they complete a block only with
     * the next bytes); 0 once the end of the file is reached.
     */
    public synchronized int markWritten(int start, int len) {
        int end = start + len;
        if (totalLength >= 0 && end >= totalLength) {
            return 0;
        }
        int wholeEnd = end / BLOCK_SIZE * BLOCK_SIZE;
        return wholeEnd <= start ? len : end - wholeEnd;
    }

    /**
     * The start of the first block, from the one holding pos on, that is not fully cached; the file
     * length when every block from there on is.
     */
    public synchronized int alignStart(int pos) {
        int block = pos / BLOCK_SIZE * BLOCK_SIZE;
        while ((totalLength < 0 || block < totalLength) && isCached(block, clampLength(block, BLOCK_SIZE))) {
            block += BLOCK_SIZE;
        }
        return totalLength >= 0 && block > totalLength ? (int) totalLength : block;
    }

    /** From start to the end of its block, within the file. */
    public synchronized int blockLength(int start) {
        return clampLength(start, BLOCK_SIZE - start % BLOCK_SIZE);
    }

    /** len cut to what is left of the file from start (unchanged while the length is unknown). */
    public synchronized int clampLength(int start, int len) {
        if (totalLength < 0) {
            return len;
        }
        return (int) Math.max(0, Math.min(len, totalLength - start));
    }

    /** Where the missing data from pos on begins (see alignStart). */
    public synchronized int rangeStart(int pos) {
        return alignStart(pos);
    }

    /**
     * The length of the missing stretch that begins at rangeStart(pos): whole blocks up to the next
     * cached block or the end of the file (the callers pass it as the length of a range).
     */
    public synchronized int rangeEnd(int pos) {
        int start = alignStart(pos);
        int end = start;
        while ((totalLength < 0 ? end - start < BLOCK_SIZE : end < totalLength)
                && !isCached(end, clampLength(end, BLOCK_SIZE))) {
            end += BLOCK_SIZE;
        }
        return clampLength(start, end - start);
    }

    /** True when the len bytes from pos are on disk. */
    synchronized boolean isCached(long pos, int len) {
        if (len <= 0) {
            return true;
        }
        Map.Entry<Integer, Integer> range = written.floorEntry((int) pos);
        return range != null && range.getValue() >= pos + len;
    }

    /** Copies the len bytes from pos into buf; false when they are not all cached yet. */
    synchronized boolean read(long pos, byte[] buf, int off, int len) {
        if (file == null || !isCached(pos, len)) {
            return false;
        }
        try {
            file.seek(pos);
            file.readFully(buf, off, len);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized void close() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                // already closed
            }
            file = null;
        }
    }
}
