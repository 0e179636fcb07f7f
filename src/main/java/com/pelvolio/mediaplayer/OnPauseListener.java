package com.pelvolio.mediaplayer;

/**
 * Receives the paused player, so one listener can serve several.
 */
public interface OnPauseListener {
	/**
	 * Called when the player has paused playback.
	 * 
	 * @param  mp    the player
	 */
	void onPause(PlayerBase mp);
}
