package com.pelvolio.mediaplayer;

/**
 * Unlike the other callbacks here, this one gets no player argument.
 */
public interface OnTimeUpdateListener {
	/**
	 * Called when the time position has changed
	 * 
	 * @param  position    The new playback position
	 * @param  duration    The total playback duration
	 */
	void onTimeUpdate(long position, long duration);
}
