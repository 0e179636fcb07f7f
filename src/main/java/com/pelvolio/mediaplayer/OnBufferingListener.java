package com.pelvolio.mediaplayer;

/**
 * One callback reports both edges, and the flag tells them apart.
 */
public interface OnBufferingListener {
	/**
	 * Called when the player is about to start buffering.
	 * isBufferingStarted is set to true if the player is about
	 * to start buffering, otherwise false if buffering ends.
	 * 
	 * @param  isBufferingStarted    called at buffering start and stop
	 */
	void onBuffering(boolean isBufferingStarted);
}
