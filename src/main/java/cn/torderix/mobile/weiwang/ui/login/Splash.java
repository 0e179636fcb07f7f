/*
 * Shows a splash screen that leaves either after the skip button or after a 15-second background
 * timer. While waiting, it registers a receiver for a mode broadcast, sends a request broadcast
 * that asks for it, and fetches the splash-ad list. The received mode decides whether jumpHome
 * opens the login screen or the main menu. The ad response stores the first image URL in
 * preferences and downloads it to a fixed file, and later launches show that file when the
 * download flag is set.
 */
package cn.torderix.mobile.weiwang.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.model.response.SplashAdListResponseModel;
import cn.torderix.mobile.weiwang.model.response.SplashAdResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.home.HMainMenuActivity;
import cn.torderix.mobile.weiwang.ui.mycustom.DownloadApk;
import cn.torderix.mobile.weiwang.utils.FileUtils;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.jpush.android.api.JPushInterface;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;

/**
 * 欢迎界面
 */
@InjectLayer(R.layout.splash)
public class Splash extends BaseActivity {

	@InjectView
	ImageView iv_splash_ad;
	@InjectView
	LinearLayout splash_layout;
	/**
	 * Null means no timer is running; onStop clears it, and onResume checks it to start a new one.
	 */
	private Thread animationThread;
	private static final String MODE_ACTION = "com.phonelink.datacommunication.modeback";

	protected Handler handler;

	/**
	 * Zero sends jumpHome to the login screen; any other value, set by the receiver, sends it to
	 * the main menu.
	 */
	private int mode = 0;
	/**
	 * Cleared by the skip button so the timer thread does not also call jumpHome.
	 */
	private boolean isWait = true;

	@InjectInit
	private void init() {
		// 判断文件是否存在并且判断是否下载完成
		if (FileUtils.isDownLoadFileExist("splash_v.jpg")
				&& dp.getBoolean("splash_finish_ver")) {
			String fileDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String filePath = fileDir + "/cltx/phonelink/updateApkFile/"
					+ "splash_v.jpg";
			// 判断文件是否存在存在显示为背景图
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			iv_splash_ad.setImageBitmap(bitmap);
		}

		// The receiver is registered before the request broadcast is sent, so a prompt reply is
		// not missed.
		IntentFilter filter = new IntentFilter();
		filter.addAction(MODE_ACTION);
		this.registerReceiver(startReceiver, filter);

		Intent intent2 = new Intent(
				"com.phonelink.datacommunication.controlshow");
		intent2.putExtra("mode", "startmode");
		sendBroadcast(intent2);

		// Fades the layout in from fully transparent to opaque over two seconds.
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(2000);
		findViewById(R.id.splash_layout).startAnimation(aa);

		findViewById(R.id.btn_splash_jump).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isWait = false;
						jumpHome();
					}
				});

		startAnimationThread();

		// 获取返回的list
		requestEntryIF.getSplashAds(null, this);
	}

	private void startAnimationThread() {
		animationThread = new Thread() {
			@Override
			public void run() {
				SystemClock.sleep(15000);
				// SystemClock.sleep sleeps through an interrupt but keeps it set, so onStop's
				// interrupt cancels the jump.
				if (isWait && !isInterrupted()) {
					jumpHome();
				}
			}
		};
		animationThread.start();
	}

	/**
	 * On the login path the splash finishes itself; on the main-menu path it calls startActivity
	 * without finish, so the splash stays in the back stack.
	 */
	public void jumpHome() {
		if (mode == 0) {
			Intent intent = new Intent(Splash.this, LandActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(Splash.this, HMainMenuActivity.class);

			Bundle bundle2 = new Bundle();
			bundle2.putString("flag", "hengping");
			intent.putExtras(bundle2);
			startActivity(intent);
		}
	}

	private class StartReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Reads "mode" as an int from the extras and also mirrors whether it is non-zero into
			// the global IS_USB flag.
			mode = bundle.getInt("mode");
			MyApplication.IS_USB = mode != 0;

			Toast.makeText(context, mode + "", Toast.LENGTH_LONG).show();
		}

	}

	private StartReceiver startReceiver = new StartReceiver();

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
		// Restarts the timer after onStop cleared it, unless the user has already skipped.
		if (animationThread == null && isWait) {
			startAnimationThread();
		}
	}

	@Override
	protected void onStop() {
		if (animationThread != null) {
			// The field is cleared before the interrupt so that onResume sees null and creates a
			// fresh thread.
			Thread dummy = animationThread;
			animationThread = null;
			dummy.interrupt();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in init.
		unregisterReceiver(startReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key keeps the user on the splash until it moves on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 捕获返回键按下的动作
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 网络请求的返回
	 * 
	 * @param re
	 */
	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// Only a status 0 response with key 0 is treated as the ad list; the first bean is used.
		if (re != null && re.getStatus() == 0) {
			if (re.getKey() == 0) {
				SplashAdListResponseModel result = (SplashAdListResponseModel) JsonUtils
						.parseResponseArrayJson(re.getContentAsString(),
								SplashAdListResponseModel.class.getName());
				if (null != result && null != result.getBeans()
						&& result.getBeans().size() > 0) {
					SplashAdResponseModel splash = result.getBeans().get(0);
					String url1 = splash.getPictureUrl();
					// With several URLs, the second one is taken: "a.jpg;b.jpg" gives "b.jpg".
					if (url1.contains(";")) {
						url1 = url1.split(";")[1];// 含多个URL时取分号后的URL
					}
					String apkName = "splash_v.jpg";
					String apkUrl = url1;
					DownloadApk dApk = new DownloadApk(apkUrl, apkName, myApp);
					// 如果URL和SP中的url相同则需要判断
					if (!url1.equals(dp.getString("splash_name_ver"))) {
						dp.setString("splash_name_ver", url1);
						dApk.downloadFile("splash_finish_ver");
					} else {
						// 如果下载没完成或者文件不存在则重新下载
						if (!dp.getBoolean("splash_finish_ver")
								|| !FileUtils.isDownLoadFileExist("splash_v.jpg")) {
							dApk.downloadFile("splash_finish_ver");
						}
					}
				}
			}
		}
	}

	/**
	 * 网络请求的返回
	 * 
	 * @param re
	 */
	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		// A failed ad request only shows a toast, and the timer and skip button still lead onward.
		Toast.makeText(Splash.this, "网络不稳定，请检查网络连接", Toast.LENGTH_LONG).show();
	}

}
