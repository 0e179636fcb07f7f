package com.pelvolio.mediaplayer;

/**
 * OpusPlayer.stop calls this on the caller's thread when preparation is cut short.
 */
public interface OnStopListener {
	/**
	 * Called when the player has stopped playback.
	 * 
	 * @param  mp    the player
	 */
	void onStop(PlayerBase mp);
}
