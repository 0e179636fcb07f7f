/*
 * Keeps one MediaPlayer for the whole life of the service and exposes it through the binder.
 * openFile resets the player and prepares the new source asynchronously. The prepared flag guards
 * every player call that needs a ready item. playWhenReady carries a play request across
 * preparation until onPrepared starts playback. Every state change is announced as a broadcast.
 */
package cn.torderix.mobile.weiwang.ui.music;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays one file or stream at a time through MediaPlayer for the bound clients (the FM player).
 * It announces changes with the broadcasts com.android.music.metachanged (a new item is ready)
 * and com.android.music.playstatechanged (started, paused, stopped, finished).
 */
public class MediaPlaybackService extends Service {

	public static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
	public static final String META_CHANGED = "com.android.music.metachanged";

	private MediaPlayer player;
	/**
	 * True only from onPrepared until the next openFile, stop or error. While it is false, the
	 * queries return 0 and the controls only record their intent.
	 */
	private boolean prepared;
	/** Start as soon as the item is ready (set by openFile and by play() before it is ready). */
	private boolean playWhenReady;
	/**
	 * Kept here so that onPrepared can apply it to every newly prepared item.
	 */
	private int repeatMode;

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				// Repeat mode 1 loops the item; any other value plays it once.
				mp.setLooping(repeatMode == 1);
				if (playWhenReady) {
					playWhenReady = false;
					mp.start();
				}
				// META_CHANGED goes out first, so clients learn a new item is ready before they
				// read its play state.
				notifyChange(META_CHANGED);
				notifyChange(PLAYSTATE_CHANGED);
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				notifyChange(PLAYSTATE_CHANGED);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				prepared = false;
				playWhenReady = false;
				// reset returns the player to idle, so the next openFile can set a source.
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				mp.reset();
				notifyChange(PLAYSTATE_CHANGED);
				return true;
			}
		});
	}

	@Override
	public void onDestroy() {
		// Frees the native player; the binder must not be used after this.
		player.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private void notifyChange(String what) {
		sendBroadcast(new Intent(what));
	}

	private final IMediaPlaybackService.Stub binder = new IMediaPlaybackService.Stub() {

		@Override
		public void openFile(String path) {
			// prepared is cleared first, so duration and position report 0 while the new item
			// prepares.
			prepared = false;
			playWhenReady = true;
			player.reset();
			try {
				player.setDataSource(path);
				player.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				player.reset();
				notifyChange(PLAYSTATE_CHANGED);
			}
		}

		@Override
		public void play() {
			if (prepared) {
				player.start();
				notifyChange(PLAYSTATE_CHANGED);
			} else {
				// Before the item is ready, play only records the request, and onPrepared then
				// starts playback.
				playWhenReady = true;
			}
		}

		@Override
		public void pause() {
			// Clearing the flag means a pause during preparation also stops the automatic start.
			playWhenReady = false;
			if (prepared && player.isPlaying()) {
				player.pause();
				notifyChange(PLAYSTATE_CHANGED);
			}
		}

		@Override
		public void stop() {
			playWhenReady = false;
			if (prepared) {
				// After stop the player must be prepared again, but only openFile prepares. A
				// later play() therefore just waits.
				prepared = false;
				player.stop();
				notifyChange(PLAYSTATE_CHANGED);
			}
		}

		@Override
		public boolean isPlaying() {
			return prepared && player.isPlaying();
		}

		@Override
		public long duration() {
			return prepared ? player.getDuration() : 0;
		}

		@Override
		public long position() {
			return prepared ? player.getCurrentPosition() : 0;
		}

		@Override
		public long seek(long pos) {
			if (!prepared) {
				return 0;
			}
			// The position in milliseconds is cast to int, which covers items up to about 24.8
			// days (2,147,483,647 ms). The value returned is the requested position.
			player.seekTo((int) pos);
			return pos;
		}

		@Override
		public void setRepeatMode(int repeatmode) {
			repeatMode = repeatmode;
			// Applied to the player at once as well as stored, so the change takes effect on the
			// current item.
			player.setLooping(repeatmode == 1);
		}

		@Override
		public int getRepeatMode() {
			return repeatMode;
		}
	};
}
