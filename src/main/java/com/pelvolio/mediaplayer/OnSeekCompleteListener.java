package com.pelvolio.mediaplayer;

/**
 * Registered through PlayerBase.setOnSeekCompleteListener and separate from OnSeekListener.
 */
public interface OnSeekCompleteListener {
	/**
	 * Called when the seek operation is complete.
	 * 
	 * @param  mp    the player
	 */
	void onSeekComplete(PlayerBase mp);
}
