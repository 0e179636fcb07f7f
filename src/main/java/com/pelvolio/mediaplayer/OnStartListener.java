package com.pelvolio.mediaplayer;

/**
 * The player is passed back, so one listener can serve several players.
 */
public interface OnStartListener {
	/**
	 * Called when the player did start playback.
	 * 
	 * @param  mp    the player
	 */
	void onStart(PlayerBase mp);
}
