package com.pelvolio.mediaplayer;

/**
 * Receives the player whose stream finished, so listeners can be shared.
 */
public interface OnCompletionListener {
	/**
	 * Called when the stream playback is complete.
	 * 
	 * @param  mp    the player
	 */
	void onCompletion(PlayerBase mp);
}
