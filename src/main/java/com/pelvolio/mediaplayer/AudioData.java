/*
 * Carries one block of short audio samples together with a count, an end-of-stream flag and a
 * timestamp, all set once in the constructor and afterwards only read back through getters.
 */
package com.pelvolio.mediaplayer;

/**
 * Transport object of audio data: define all the attribute in processing.
 *
 */
class AudioData {
    private short[] samples = null;
    private int count = 0;
    private boolean last = false;
    private long timestamp = 0;

    public AudioData(short[] samples, int count, boolean last, long timestamp) {
        super();
        this.samples = samples;
        this.count = count;
        this.last = last;
        this.timestamp = timestamp;
    }

    /**
     * Returns the stored array reference itself, not a copy.
     */
    public short[] getSamples() {
        return samples;
    }

    public int getCount() {
        return count;
    }

    public boolean isLast() {
        return last;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
