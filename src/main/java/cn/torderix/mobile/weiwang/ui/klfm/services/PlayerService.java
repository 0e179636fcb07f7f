/*
 * Android service whose binder methods each forward straight to the shared KaoLaPlayer singleton.
 * onCreate initialises that player with the service as context, and Android runs onCreate before
 * onBind, so a bound client always reaches an initialised player. The service keeps no playback
 * state of its own: play list, listeners, position and volume all live in the singleton, so every
 * bound client controls the same player.
 */
package cn.torderix.mobile.weiwang.ui.klfm.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.pelvolio.sdk.player.BasePlayerListener;
import com.pelvolio.sdk.player.IPlayList;
import com.pelvolio.sdk.player.KaoLaPlayer;
import com.pelvolio.sdk.player.core.MyPlayerListener;

public class PlayerService extends Service {

	/**
	 * One binder instance is created per service and returned from every onBind call, so all
	 * clients share it.
	 */
	private PlayerBinder mPlayerBinder = new PlayerBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		KaoLaPlayer.getInstance().init(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mPlayerBinder;
	}

	/**
	 * Thin pass-through: each method makes one call on the singleton and returns its result
	 * unchanged, adding no checks or threading.
	 */
	public class PlayerBinder extends Binder {
		public void setPlayList(IPlayList playList) {
			KaoLaPlayer.getInstance().setPlayList(playList);
		}

		public void play() {
			KaoLaPlayer.getInstance().play();
		}

		public void pause() {
			KaoLaPlayer.getInstance().pause();
		}

		public void release() {
			KaoLaPlayer.getInstance().release();
		}

		public void seekTo(int progress) {
			KaoLaPlayer.getInstance().seekTo(progress);
		}

		public long getDuration() {
			return KaoLaPlayer.getInstance().getDuration();
		}

		public void setListener(BasePlayerListener basePlayerListener) {
			KaoLaPlayer.getInstance().setListener(basePlayerListener);
		}

		public int playPre() {
			return KaoLaPlayer.getInstance().playPre();
		}

		public int playNext() {
			return KaoLaPlayer.getInstance().playNext();
		}

		public void stop() {
			KaoLaPlayer.getInstance().stop();
		}

		public boolean isPlaying() {
			return KaoLaPlayer.getInstance().isPlaying();
		}

		public void playPreRadio() {
			KaoLaPlayer.getInstance().playPreRadio();
		}

		public int playNextRadio() {
			return KaoLaPlayer.getInstance().playNextRadio();
		}

		public void setVolume(float lefeVolume, float rightVolume) {
			KaoLaPlayer.getInstance().setVolume(lefeVolume, rightVolume);
		}

		public long getCurrentPosition(){
			return KaoLaPlayer.getInstance().getCurrentPosition();
		}
		public void setMyListener(MyPlayerListener listener) {
			KaoLaPlayer.getInstance().setMyListener(listener);
		}
	}

}
