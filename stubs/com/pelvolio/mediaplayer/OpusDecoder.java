// Stand-in for the Opus player's decoder (com.pelvolio.mediaplayer.OpusDecoder, vendored code whose
// source is not in the tree; the original decoded through a native library). It reads the Ogg pages of
// an Ogg-Opus file from a MediaSource (27-byte page header, segment table, packets that may go on
// over the next page), takes channel count and pre-skip from the OpusHead packet, skips OpusTags, and
// decodes each audio packet with the plain-Java Opus decoder of io.github.jaredmdobson:concentus to
// 48 kHz interleaved stereo PCM, one AudioData per packet, stamped with the play time in ms from the
// page granule positions. Seeking goes to the first page at or after the byte offset that the bit
// rate seen so far (or 64 kbit/s) gives for the time.
package com.pelvolio.mediaplayer;

import io.github.jaredmdobson.concentus.OpusException;
import io.github.jaredmdobson.concentus.OpusPacketInfo;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedList;

class OpusDecoder extends AudioDecoder {

    private static final int SAMPLE_RATE = 48000;
    private static final int MAX_FRAME = 5760;
    private static final int MAX_PAGE = 27 + 255 + 255 * 255;

    /** Granule position at the start of the audio data. */
    long initialGranule = 0;
    /** Room for the largest page body (255 segments of 255 bytes). */
    int pageBufferSize = 255 * 255;

    private MediaSource source;
    private OpusPageState state;
    private io.github.jaredmdobson.concentus.OpusDecoder codec;
    private final short[] pcm = new short[MAX_FRAME * 2];
    private final LinkedList<byte[]> packets = new LinkedList<byte[]>();
    private ByteArrayOutputStream partial;
    private boolean valid;
    private int preSkip;
    private long dataStart = -1;
    /** Granule at the end of the last page read: where the samples of the next page begin. */
    private long pageEndGranule;

    private boolean finished = true;
    private long seekTime = -1;
    private int blockStart;
    private int blockSize;
    private int seekOffset;

    @Override
    synchronized void open(MediaSource source) {
        this.source = source;
        valid = false;
        dataStart = -1;
        restart(0, initialGranule);
    }

    @Override
    synchronized boolean prepare() {
        return isValid();
    }

    @Override
    synchronized boolean isValid() {
        if (!valid && source != null) {
            try {
                readHeaders();
            } catch (PositionException e) {
                // the head of the file has not arrived yet
            }
        }
        return valid;
    }

    /** Reads OpusHead and OpusTags from the first pages; the audio starts on the page after them. */
    private void readHeaders() throws PositionException {
        restart(0, initialGranule);
        while (packets.size() < 2 && !state.endOfStream) {
            readPage();
        }
        if (packets.size() < 2) {
            return;
        }
        byte[] head = packets.get(0);
        if (head.length < 19 || !new String(head, 0, 8).equals("OpusHead")) {
            return;
        }
        preSkip = (head[10] & 0xff) | (head[11] & 0xff) << 8;
        dataStart = state.pageOffset;
        try {
            codec = new io.github.jaredmdobson.concentus.OpusDecoder(SAMPLE_RATE, 2);
        } catch (OpusException e) {
            return;
        }
        restart(dataStart, initialGranule);
        valid = true;
    }

    private void restart(long offset, long granule) {
        state = new OpusPageState(this);
        state.pageOffset = offset;
        state.lastGranule = granule;
        pageEndGranule = granule;
        packets.clear();
        partial = null;
    }

    /** Reads the page at state.pageOffset and queues the packets that end on it. */
    private void readPage() throws PositionException {
        long offset = state.pageOffset;
        long total = source.getTotalLength();
        if (total >= 0 && offset >= total) {
            state.endOfStream = true;
            return;
        }
        byte[] h = state.pageHeader;
        need(offset, h, 0, 27);
        if (h[0] != 'O' || h[1] != 'g' || h[2] != 'g' || h[3] != 'S') {
            state.endOfStream = true;
            return;
        }
        int flags = h[5] & 0xff;
        long granule = 0;
        for (int i = 13; i >= 6; i--) {
            granule = granule << 8 | (h[i] & 0xff);
        }
        int segments = h[26] & 0xff;
        byte[] table = new byte[segments];
        need(offset + 27, table, 0, segments);
        int bodyLength = 0;
        for (byte lacing : table) {
            bodyLength += lacing & 0xff;
        }
        need(offset + 27 + segments, state.pageBuffer, 0, bodyLength);

        boolean dropFirst = (flags & 0x01) != 0 && partial == null;
        ByteArrayOutputStream packet = (flags & 0x01) != 0 && partial != null ? partial : new ByteArrayOutputStream();
        partial = null;
        int pos = 0;
        for (byte lacing : table) {
            int len = lacing & 0xff;
            packet.write(state.pageBuffer, pos, len);
            pos += len;
            if (len < 255) {
                if (!dropFirst) {
                    packets.add(packet.toByteArray());
                }
                dropFirst = false;
                packet = new ByteArrayOutputStream();
            }
        }
        if (segments > 0 && (table[segments - 1] & 0xff) == 255 && !dropFirst) {
            partial = packet;
        }
        state.pageOffset = offset + 27 + segments + bodyLength;
        state.lastPageIndex = (h[18] & 0xff) | (h[19] & 0xff) << 8 | (h[20] & 0xff) << 16 | (long) (h[21] & 0xff) << 24;
        state.lastGranule = pageEndGranule;
        state.sampleCount = 0;
        if (granule != -1) {
            pageEndGranule = granule;
        }
        if ((flags & 0x04) != 0) {
            state.endOfStream = true;
        }
    }

    /** Reads len bytes at pos, or throws with the offset the download has to pass first: its last byte. */
    private void need(long pos, byte[] buf, int off, int len) throws PositionException {
        if (!source.read(pos, buf, off, len)) {
            throw new PositionException(pos + len - 1);
        }
    }

    @Override
    synchronized AudioData readNext() throws PositionException {
        if (!isValid()) {
            return null;
        }
        while (packets.isEmpty()) {
            if (state.endOfStream) {
                return new AudioData(new short[0], 0, true, getCurrentPosition());
            }
            readPage();
        }
        byte[] packet = packets.removeFirst();
        int samples;
        try {
            samples = codec.decode(packet, 0, packet.length, pcm, 0, MAX_FRAME, false);
        } catch (OpusException e) {
            samples = 0;
        }
        state.packetCount++;
        state.sampleCount += samples;
        boolean last = state.endOfStream && packets.isEmpty();
        return new AudioData(Arrays.copyOf(pcm, samples * 2), samples * 2, last, getCurrentPosition());
    }

    @Override
    synchronized long getCurrentPosition() {
        if (state == null) {
            return 0;
        }
        // a page's granule is where its samples end: past it on the last page is padding
        return Math.max(0, Math.min(state.lastGranule + state.sampleCount, pageEndGranule) - preSkip) * 1000 / SAMPLE_RATE;
    }

    @Override
    synchronized void reset() {
        if (valid) {
            restart(dataStart, initialGranule);
            newCodec();
        }
    }

    private void newCodec() {
        try {
            codec = new io.github.jaredmdobson.concentus.OpusDecoder(SAMPLE_RATE, 2);
        } catch (OpusException e) {
            valid = false;
        }
    }

    @Override
    synchronized void close() {
        if (source != null && source.getUrl() == null) {
            source.close();
        }
        source = null;
        valid = false;
        packets.clear();
    }

    @Override
    synchronized void seek(long ms) {
        seekTime = ms;
        finished = false;
        trySeek();
    }

    @Override
    synchronized boolean isFinished() {
        if (!finished) {
            trySeek();
        }
        return finished;
    }

    /** Finds the page at the offset estimated for seekTime once those bytes are cached. */
    private void trySeek() {
        if (source == null) {
            finished = true;
            return;
        }
        if (!isValid()) {
            blockStart = 0;
            blockSize = MediaSource.BLOCK_SIZE;
            return;
        }
        long total = source.getTotalLength();
        double bytesPerMs = 8.0;
        long played = (pageEndGranule - preSkip) * 1000 / SAMPLE_RATE;
        if (played > 0 && state.pageOffset > dataStart) {
            bytesPerMs = (state.pageOffset - dataStart) / (double) played;
        }
        long target = Math.max(0, seekTime);
        long offset = Math.max(dataStart, dataStart + (long) (target * bytesPerMs) - MAX_PAGE);
        if (total >= 0 && offset >= total) {
            offset = Math.max(dataStart, total - 1);
        }
        int window = total >= 0 ? (int) Math.min(2 * MAX_PAGE, total - offset) : 2 * MAX_PAGE;
        byte[] buf = new byte[Math.max(window, 0)];
        if (!source.read(offset, buf, 0, buf.length)) {
            blockStart = (int) offset;
            blockSize = window;
            return;
        }
        // Of the pages in the window, the first that ends at or after the target holds it.
        long targetGranule = target * SAMPLE_RATE / 1000 + preSkip;
        int found = -1;
        for (int i = 0; i + 27 <= buf.length; ) {
            if (buf[i] == 'O' && buf[i + 1] == 'g' && buf[i + 2] == 'g' && buf[i + 3] == 'S' && buf[i + 4] == 0) {
                found = i;
                long granule = 0;
                for (int g = i + 13; g >= i + 6; g--) {
                    granule = granule << 8 | (buf[g] & 0xff);
                }
                int segments = buf[i + 26] & 0xff;
                if (granule >= targetGranule || i + 27 + segments > buf.length) {
                    break;
                }
                int length = 27 + segments;
                for (int k = 0; k < segments; k++) {
                    length += buf[i + 27 + k] & 0xff;
                }
                i += length;
            } else {
                i++;
            }
        }
        if (found < 0) {
            // no page there: a time past the end
            long end = total >= 0 ? total : dataStart;
            restart(end, initialGranule);
            seekDone(end);
            return;
        }
        long pageStart = offset + found;
        restart(pageStart, initialGranule);
        try {
            readPage();
        } catch (PositionException e) {
            blockStart = (int) pageStart;
            blockSize = total >= 0 ? (int) Math.min(MAX_PAGE, total - pageStart) : MAX_PAGE;
            return;
        }
        // The page's granule is where its last packet ends; the packets kept start earlier.
        long samples = 0;
        for (byte[] packet : packets) {
            samples += Math.max(0, OpusPacketInfo.getNumSamples(packet, 0, packet.length, SAMPLE_RATE));
        }
        state.lastGranule = Math.max(initialGranule, pageEndGranule - samples);
        seekDone(pageStart);
    }

    private void seekDone(long offset) {
        newCodec();
        seekOffset = (int) offset;
        seekTime = -1;
        finished = true;
    }

    @Override
    boolean isBlocked() {
        return false;
    }

    @Override
    synchronized int getBlockStart() {
        return blockStart;
    }

    @Override
    synchronized int getBlockSize() {
        return blockSize;
    }

    @Override
    synchronized int getSeekOffset() {
        return seekOffset;
    }
}
