// Stand-in for the Opus player's decoder base (com.pelvolio.mediaplayer.AudioDecoder, vendored code
// whose source is not in the tree): what the player's threads ask of a decoder (OpusDecoder is the one
// they use). It reads a MediaSource and hands out PCM in AudioData chunks; a chunk whose bytes are not
// cached yet makes readNext throw PositionException with the file offset it waits for. A seek may need
// the bytes getBlockStart/getBlockSize name before isFinished turns true; getSeekOffset is where
// reading goes on after it.
package com.pelvolio.mediaplayer;

abstract class AudioDecoder {

    abstract void open(MediaSource source);

    abstract boolean prepare();

    abstract boolean isValid();

    abstract AudioData readNext() throws PositionException;

    abstract long getCurrentPosition();

    abstract void reset();

    abstract void close();

    abstract void seek(long ms);

    abstract boolean isFinished();

    abstract boolean isBlocked();

    abstract int getBlockStart();

    abstract int getBlockSize();

    abstract int getSeekOffset();
}
