/*
 * Every call is posted to the main thread, which builds zero-size overlay params carrying the
 * requested orientation. The first call adds the view to the window manager, and later calls only
 * update its layout.
 */
package cn.torderix.mobile.weiwang.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

/**
 * 切换整个屏幕的方向（车机互联时来电/去电切到竖屏，挂断后回到横屏）：在窗口管理器中放一个不可见、
 * 不接收触摸的悬浮窗，由它的 screenOrientation 决定屏幕方向。可从任意线程调用。
 */
public class ChangeOrientationHelper {

	/**
	 * A single shared view, so each call re-orients the same window instead of adding another one.
	 */
	private static View orientationView;

	public static void setOrientation(final int orientation, Context context) {
		// The application context is used so the overlay view does not keep an activity alive.
		final Context appContext = context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(0, 0,
						Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
								: WindowManager.LayoutParams.TYPE_PHONE,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				lp.screenOrientation = orientation;
				if (orientationView == null) {
					orientationView = new View(appContext);
					wm.addView(orientationView, lp);
				} else {
					wm.updateViewLayout(orientationView, lp);
				}
			}
		});
	}
}
