package com.pelvolio.mediaplayer;

/**
 * Reports download buffering, not the playback position given by OnTimeUpdateListener.
 */
public interface OnProgressListener {
	/**
	 * Called when the download progress has changed.
	 * 
	 * @param  mp                the player
	 * @param  bufferedPosition  The current buffered position
	 * @param  bufferedDuration  The buffered playback duration
	 */
	void onProgress(PlayerBase mp, long bufferedPosition, long bufferedDuration);
}
