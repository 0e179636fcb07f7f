/*
 * Holds the data source path and one slot for each listener, and subclasses read and call these
 * fields directly. A null slot means no callback, so callers check for null before firing a
 * listener. Each setter replaces any listener set earlier, and passing null turns that callback
 * off.
 */
package com.pelvolio.mediaplayer;

public abstract class PlayerBase {
	
	protected String dataSource;
	protected OnPreparedListener onPreparedListener = null;
	protected OnErrorListener onErrorListener = null;
	protected OnProgressListener onProgressListener = null;
	protected OnCompletionListener onCompletionListener = null;
	protected OnStopListener onStopListener = null;
	protected OnPauseListener onPauseListener = null;
	protected OnStartListener onStartListener = null;
	protected OnSeekCompleteListener onSeekCompleteListener = null;
	protected OnSeekListener onSeekListener = null;
	protected OnTimeUpdateListener onTimeUpdateListener = null;
	protected OnBufferingListener onBufferingListener = null;
	
	/**
	 * Subclasses decide the states from which playback may start.
	 */
	public abstract void play();
	
	public void setOnStartListener(OnStartListener onStartListener) {
		this.onStartListener = onStartListener;
	}
	
	public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
		this.onCompletionListener = onCompletionListener;
	}

	public void setOnErrorListener(OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}

	public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
		this.onPreparedListener = onPreparedListener;
	}
	
	public void setOnProgressListener(OnProgressListener onProgressListener) {
		this.onProgressListener = onProgressListener;
	}
	
	public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
		this.onSeekCompleteListener = onSeekCompleteListener;
	}
	
}
