package com.pelvolio.mediaplayer;

/**
 * OnSeekListener fires when the playback position is changed.
 */
public interface OnSeekListener {
	/**
	 * Called when the playback position has changed.
	 * 
	 * @param  mp       the player
	 * @param  msec     the new playback position
	 */
	void onSeek(PlayerBase mp, long msec);
}
