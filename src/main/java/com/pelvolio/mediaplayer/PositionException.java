package com.pelvolio.mediaplayer;

/**
 * PositionException is an exception that is thrown when a playback position
 * is out of bounds.
 */
class PositionException extends Exception {
	private long position = 0;
	
	/**
	 * PositionException is instantiated with a requested position
	 * that is out of bounds.
	 * 
	 * @param  position    The requested invalid playback position
	 */
	public PositionException(long position) {
		// Keeps the rejected position so the catcher can read it through getPosition.
		this.position = position;
	}

	public long getPosition() {
		return position;
	}
}
