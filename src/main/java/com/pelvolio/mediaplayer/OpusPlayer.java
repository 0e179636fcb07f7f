/*
 * Plays a stream through one AudioTrack by taking each public call, checking it against the
 * current PlayerState, and posting a numbered message to the handler of a looper thread started in
 * the constructor. That thread does the work, and this class only moves the state along. An
 * accepted call sets the new state on the caller's thread right away, before the message is
 * handled. The seek, stop and prepare paths cancel that thread's current work before posting.
 */
package com.pelvolio.mediaplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stream player that outputs through an AudioTrack.
 */
public class OpusPlayer extends PlayerBase {
	
	AudioTrack audioTrack = null;
	AudioData  decodeTask = null;
	int pendingSamples = 0;
	
	MediaSource source;
	
	PlayerLooperThread playbackThread = null;
	PlayerState state = PlayerState.STATE_IDLE;
	AudioDecoder demuxer = null;
	
	long pendingSeekTime = -1;
	SeekThread streamSource = null;
	Object seekLock = new Object();
	int seekCount = 0;
	
	boolean canSeek = true;
	
	Context context;
	Thread workerThread = null;
	
	boolean released;
	
	public OpusPlayer(final Context context) {
		
		this.context = context;
		 
		// 48000 Hz, two channels and two bytes per sample give 48000*2*2 = 192000 bytes of buffer,
		// which holds one second of audio.
		audioTrack = new AudioTrack(
				AudioManager.STREAM_MUSIC,
				48000,
				AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT,
				48000*2*2,
				AudioTrack.MODE_STREAM);

		playbackThread = new PlayerLooperThread(this);
		playbackThread.start();
		// Spins until the looper thread has set its handler, because every control method posts to
		// playbackThread.handler and would otherwise hit a null.
		while (playbackThread.handler == null)
			Thread.yield();
	}

	/**
	 * A field initializer, so it runs before the constructor body and binds to the Looper of the
	 * thread that creates the player.
	 */
	Handler handler = new PlayerHandler(this);

	/**
	 * Gives a 30 s connect timeout and a 5 s read timeout, and asks for the body with no content
	 * encoding so the bytes read are the stored bytes.
	 */
	final HttpURLConnection openHttpConnection(String url)
			throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(5000);
		conn.setRequestProperty("User-Agent", "NetFox");
		conn.setRequestProperty("Accept-Encoding", "identity");
		return conn;
	}

	/**
	 * Drops queued audio and any pending decode work so that a later play does not resume from
	 * stale data.
	 */
	final void resetPlayback() {
		audioTrack.flush();
		decodeTask = null;
		pendingSamples = 0;
	}

	@Override
	public void play() {

		// Calls from any other state, such as idle or preparing, are ignored without error.
		if (state == PlayerState.STATE_PREPARED
				|| state == PlayerState.STATE_PAUSED
				|| state == PlayerState.STATE_STOPPED
				|| state == PlayerState.STATE_SEEKDONE) {
			// Locks on the track so this call does not overlap the pause call that takes the same
			// lock.
			synchronized (audioTrack) {
				audioTrack.play();
			}

			playbackThread.handler.sendEmptyMessage(3);
			state = PlayerState.STATE_PLAYING;
		}
	}

	public void setVolume(float leftVolume, float rightVolume) {
		audioTrack.setStereoVolume(leftVolume, rightVolume);
	}

	public synchronized void seekTo(long msec) {
		
		// canSeek belongs to this player, so a seek blocks further seeks on this instance until it
		// is set back to true.
		if (canSeek
				&& (state == PlayerState.STATE_PLAYING
					|| state == PlayerState.STATE_PAUSED
					|| state == PlayerState.STATE_PREPARED
					|| state == PlayerState.STATE_SEEKING)
		) {
			canSeek = false;
			state = PlayerState.STATE_SEEKING;
			playbackThread.cancel();
			// Counts every accepted seek, including one made while an earlier seek is still in
			// SEEKING.
			seekCount++;

			synchronized (seekLock) {
				Message m = Message.obtain(null, 11);
				// arg1 is an int, so msec is narrowed, and positions above Integer.MAX_VALUE
				// milliseconds do not arrive intact.
				m.arg1 = (int)msec;
				playbackThread.handler.sendMessage(m);
			}
		}
	}

	public void setDataSource(String path) {
		
		// A null path, or a call in any state but idle, is ignored and the state stays as it was.
		if (state == PlayerState.STATE_IDLE && path != null) {
			Message m = Message.obtain();
			m.what = 8;
			m.obj = path;
			this.dataSource = path;
			playbackThread.handler.sendMessage(m);
			state = PlayerState.STATE_INITIALIZED;
		}
	}

	public void pause() {
		
		if (state == PlayerState.STATE_PLAYING
				|| state == PlayerState.STATE_SEEKDONE) {
			state = PlayerState.STATE_PAUSED;
			playbackThread.handler.sendEmptyMessage(2);
			synchronized (audioTrack) {
				audioTrack.pause();
			}		
		}
	}

	/**
	 * In PREPARING, stop only fires the stop listener on the caller's thread and leaves the state
	 * as it is. In any state other than playing or paused, only the cancel runs.
	 */
	public synchronized void stop() {
		
		playbackThread.cancel();
		
		if (state == PlayerState.STATE_PREPARING) {
			playbackThread.cancel();
			// Send stop event
			
			if (onStopListener != null) {
				onStopListener.onStop(this);
			}
		}
		else if (state == PlayerState.STATE_PLAYING
				|| state == PlayerState.STATE_PAUSED) {
			state = PlayerState.STATE_STOPPED;
			playbackThread.cancel();
			resetPlayback();
			playbackThread.handler.sendEmptyMessage(4);
		}
	}

	public void reset() {

		// Any Throwable from stop is swallowed so that the reset message and the idle state always
		// follow.
		try {
			stop();
		} catch (Throwable ex) {
			// Stopping prior to reset
		}

		playbackThread.handler.sendEmptyMessage(5);
		state = PlayerState.STATE_IDLE;
	}

	public void release() {
		// Reset runs first, so the player is stopped and idle before the release message is
		// posted.
		reset();
		playbackThread.handler.sendEmptyMessage(6);
		state = PlayerState.STATE_RELEASED;
	}

	public void prepareAsync() {
		if (state == PlayerState.STATE_INITIALIZED) {
			state = PlayerState.STATE_PREPARING;
			playbackThread.handler.sendEmptyMessage(9);
		}
	}

	/**
	 * Returns 0 until a demuxer exists.
	 */
	public long getCurrentPosition() {
		return (demuxer != null) ? demuxer.getCurrentPosition() : 0;
	}

	public boolean isPaused() {
		return state == PlayerState.STATE_PAUSED;
	}
}
