package com.pelvolio.mediaplayer;

/**
 * PlayerHandler sends errno 0 when the demuxer is invalid after preparing.
 */
public interface OnErrorListener {
	/**
	 * Called when the stream cannot be played.
	 * 
	 * @param  mp       the player
	 * @param  errno    the error code
	 */
	void onError(PlayerBase mp, int errno);
}
