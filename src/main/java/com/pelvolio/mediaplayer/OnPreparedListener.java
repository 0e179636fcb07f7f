package com.pelvolio.mediaplayer;

/**
 * PlayerHandler calls this after entering PREPARED and starting the download thread.
 */
public interface OnPreparedListener {
	/**
	 * Called when the stream is ready to be played.
	 * 
	 * @param  mp    the player
	 */
	void onPrepared(PlayerBase mp);
}
