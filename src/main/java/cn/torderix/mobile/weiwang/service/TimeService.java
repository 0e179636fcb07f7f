/*
 * Keeps a single delayed task on the main looper; each start re-arms it and destroy cancels it.
 */
package cn.torderix.mobile.weiwang.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.torderix.mobile.weiwang.ui.TimeSplash;

/**
 * 空闲计时：启动（或再次启动）后开始计时，IDLE_TIME 内没有被停止就打开广告页 TimeSplash。
 * 打开菜单应用时停止，广告页点击后再次启动。
 */
public class TimeService extends Service {

	private static final long IDLE_TIME = 60 * 1000;

	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable showSplash = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent(TimeService.this, TimeSplash.class);
			// Needed because the activity is started from a service context rather than from an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cancelling first makes each start reset the count instead of adding a second timer:
		// starts at 0 s and 30 s show the screen once, at 90 s.
		handler.removeCallbacks(showSplash);
		handler.postDelayed(showSplash, IDLE_TIME);
		// The system does not recreate the service after killing it, so a pending timer is lost.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(showSplash);
		super.onDestroy();
	}
}
