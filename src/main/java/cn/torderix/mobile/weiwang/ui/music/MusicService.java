/*
 * Each bind creates a new MediaPlayer and prepares the path extra synchronously. The returned
 * MusicBinder then drives that player, and the prepared flag guards every player call. firstFailed
 * is static, so it is shared by all instances. It records the first path in a run of failures so
 * that skipping unplayable songs stops once it comes back round. The progress updates and the
 * seek-bar setup both run on the main-thread handler.
 */
package cn.torderix.mobile.weiwang.ui.music;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * 本地音乐播放服务。MusicActivity 按 action R.string.music_service 绑定，Intent 的 "path" 是要播放的歌曲文件；
 * 每换一首歌绑定一个新的服务实例。init 开始播放并让进度条跟随播放进度，拖动进度条跳到相应位置，
 * 顺序模式下歌曲播放完时回调 OnMusicOver。
 */
public class MusicService extends Service {

	private MediaPlayer mediaPlayer;
	private boolean prepared = false;
	private SeekBar seekBar;
	private OnMusicOver musicOver;
	// 连续无法播放的第一首歌；跳过一圈又回到它时说明没有能播的歌，不再往下跳
	private static String firstFailed;
	/**
	 * Set only after a failed prepare. It is true unless this path is the recorded first failure,
	 * and it tells init whether to report the song as over.
	 */
	private boolean skip;
	private Handler handler = new Handler(Looper.getMainLooper());

	// 每秒把播放位置写到进度条上
	private Runnable updateProgress = new Runnable() {
		@Override
		public void run() {
			// The loop stops rescheduling itself once the seek bar is removed or prepared is
			// cleared.
			if (seekBar != null && prepared) {
				seekBar.setProgress(mediaPlayer.getCurrentPosition());
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// The player is created here rather than in onCreate, so it is tied to the path of this
		// bind.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				handler.removeCallbacks(updateProgress);
				if (musicOver != null) {
					musicOver.onMusicOver();
				}
			}
		});
		String path = intent.getStringExtra("path");
		try {
			mediaPlayer.setDataSource(path);
			// prepare() is synchronous, so the binding thread waits until the file is ready or
			// fails.
			mediaPlayer.prepare();
			prepared = true;
			// A success clears the record, so the next run of failures starts afresh.
			firstFailed = null;
		} catch (IOException e) {
			e.printStackTrace();
			// Trace: A fails with firstFailed null, so skip is true and firstFailed becomes A. B
			// fails, so skip is true. When A fails again, skip is false and init stops the chain.
			skip = !path.equals(firstFailed);
			if (firstFailed == null)
				firstFailed = path;
		}
		return new MusicBinder();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(updateProgress);
		if (mediaPlayer != null) {
			// The player is released and nulled, and prepared is cleared, so later binder calls do
			// nothing.
			mediaPlayer.release();
			mediaPlayer = null;
			prepared = false;
		}
		super.onDestroy();
	}

	private void play() {
		// Starts only a prepared, idle player. It removes any pending progress update before
		// posting, so only one loop runs.
		if (prepared && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			handler.removeCallbacks(updateProgress);
			handler.post(updateProgress);
		}
	}

	private class MusicBinder extends Binder implements IMusic {

		@Override
		public void init(final SeekBar bar, final OnMusicOver over) {
			// MusicActivity 从工作线程调用，进度条只在主线程操作
			handler.post(new Runnable() {
				@Override
				public void run() {
					seekBar = bar;
					musicOver = over;
					if (prepared) {
						// The maximum is the duration in milliseconds, so it uses the same units
						// as getCurrentPosition.
						bar.setMax(mediaPlayer.getDuration());
						bar.setProgress(0);
					} else if (over != null && skip) {
						// 歌曲无法准备播放时直接回调，让顺序播放继续下一首
						over.onMusicOver();
					}
					// Replaces any earlier listener. Only drags by the user seek, so the progress
					// loop's own setProgress calls do not seek.
					bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							if (fromUser && prepared) {
								mediaPlayer.seekTo(progress);
							}
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}
					});
					// Starts playback right after setup; with an unprepared player it does
					// nothing.
					play();
				}
			});
		}

		@Override
		public void dostart() {
			play();
		}

		@Override
		public void dopause() {
			if (prepared && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}

		@Override
		public void doRset() {
			// After reset the player has no source, and this class sets one only in onBind.
			handler.removeCallbacks(updateProgress);
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				prepared = false;
			}
		}

		@Override
		public void doabcd() {
			if (mediaPlayer != null) {
				// With looping off, the end of the song reaches the completion listener and so
				// OnMusicOver.
				mediaPlayer.setLooping(false);
			}
		}

		@Override
		public void doloop() {
			if (mediaPlayer != null) {
				// With looping on, the song repeats and the completion listener is not called.
				mediaPlayer.setLooping(true);
			}
		}

		@Override
		public void dostop() {
			handler.removeCallbacks(updateProgress);
			if (prepared) {
				// A stopped player must be prepared again, so prepared is cleared and play() does
				// nothing afterwards.
				mediaPlayer.stop();
				prepared = false;
			}
		}

		@Override
		public void doremove() {
			handler.removeCallbacks(updateProgress);
			if (seekBar != null) {
				// Detaches from the seek bar so the service stops updating that view; the player
				// itself keeps its current state.
				seekBar.setOnSeekBarChangeListener(null);
			}
			seekBar = null;
			musicOver = null;
		}

		@Override
		public void doresume() {
			play();
		}
	}
}
