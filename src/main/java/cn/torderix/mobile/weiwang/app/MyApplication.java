/*
 * Application subclass that, on process start, publishes itself as a static singleton, takes over
 * as the default uncaught-exception handler, and initializes preferences, session, activity
 * tracking, the Baidu map SDK, JPush, the Ioc framework and Umeng analytics. On a crash it shows a
 * toast from a helper thread, waits three seconds and kills the process. startWatch hooks the Home
 * key so that a press broadcasts a dismiss flag and starts HOMEService. The JPush alias is set
 * through a Handler, which re-posts it after a minute whenever JPush reports a timeout while the
 * device is online.
 */
package cn.torderix.mobile.weiwang.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.torderix.mobile.weiwang.Constants;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.service.HOMEService;
import cn.torderix.mobile.weiwang.utils.ExampleUtil;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.statistics.model.UserMessageBean;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.event.util.HomeWatcherEvent;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Set;

public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";
	
	private DataPreferences dp;
	private SessionManager session;
	
	public static final int PHONE_DISMISS = 0; // 手机界面退出
	public static final int PHONE_SHOW = 1; // 手机界面显示
	/**
	 * Set to true by both Home-key callbacks in startWatch.
	 */
	public boolean IS_HOME = false; // 判断时候是点击home按键的服务
	public boolean IS_LOGIN = false;
	public static boolean IS_USB = false; // 判断usb是否插入 默认为false
	public boolean IS_PHONE = false; // 判断是否进行了手机按键切换
	public static boolean IS_HENGPING = false; // 判断是否 切换到横屏
	public boolean IS_FIRST = true; // 判断是否是第一次点击home键
	public boolean IS_FM = false; // 判断FM模块是否打开过 默认为false
	public boolean IS_VIDEO = false; // 判断VIDEO模块是否打开过 默认为false
	public String VIDEO_PATH = null;
	private final String DISK_CACHE_PATH = "/cltx/phonelink/image_web_cache";
	private ActivityManager activityManager;
	public UserMessageBean bean;
	/**
	 * 监听Home键类
	 */
	private HomeWatcherEvent homeWatcherEvent;

	// 上下文
	private Context context;
	// 实例化
	private static MyApplication instance;

	public MyApplication() {
	}

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static MyApplication getInstance() {
		// Returns null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = this.getApplicationContext();
		// The previous handler must be saved before this object replaces it; read afterwards, it
		// would be this object itself and delegating to it would recurse.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		dp = DataPreferences.getInstance(this, null);
		session = SessionManager.getInstance();
		activityManager = ActivityManager.getInstance();
		SDKInitializer.initialize(this);
		//极光推送初始化操作
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		Ioc.getIoc().init(this);
		// Runs after JPushInterface.init; the alias call itself is only posted here and executes
		// later on the main looper.
		setAlias();
//		初始化webviewcache
		WebImageCache();
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}
	
	/**
	 * 在外部存储盘上创建网页图片缓存目录
	 */
	public void WebImageCache() {
		// Creates the directory only when external storage is mounted and writable, for example at
		// the storage root followed by "/cltx/phonelink/image_web_cache"; otherwise it does
		// nothing.
		String sdCardState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdCardState)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			if (sdcardDir.canWrite()) {
				String sdcardDiskPath = sdcardDir.getPath() + DISK_CACHE_PATH;
				File file = new File(sdcardDiskPath);
				if (!file.exists()) {
					file.mkdirs();
				}
			}
		}
	}
	public DataPreferences getDataPreferences() {
		return dp;
	}

	public void setDataPreferences(DataPreferences dp) {
		this.dp = dp;
	}

	public ActivityManager getActivityManager() {
		return activityManager;
	}

	public UserMessageBean getBean() {
		return bean;
	}

	public void setBean(UserMessageBean bean) {
		this.bean = bean;
	}

	/**
	 * uncaughtException回调函数，当有未处理的异常时会回调此函数
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so any real exception takes the
		// else branch; a null one is handed to the saved handler when there is one.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The pause gives the toast thread time to show its message before the process is
				// killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 自定义错误处理，提示用户程序即将退出
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// A toast needs a Looper on its thread, and the crashing thread may have none, so a fresh
		// thread prepares one; Looper.loop keeps it alive until the process dies.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				ToastUtil.showToast(context, "抱歉，程序异常错误，即将退出应用！");
				Looper.loop();
			}
		}.start();
		return true;
	}

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/**
	 * 监听key事件并实现
	 */
	public void startWatch() {
		// Created once and then reused, so each later call only replaces the listener and restarts
		// watching.
		if (homeWatcherEvent == null) {
			homeWatcherEvent = new HomeWatcherEvent(this);
		}
		homeWatcherEvent
				.setOnHomePressedListener(new HomeWatcherEvent.OnHomePressedListener() {

					@Override
					public void onHomePressed() {
						sendKey(PHONE_DISMISS);
						IS_HOME = true;

						startService(new Intent(MyApplication.this,
								HOMEService.class));

					}

					@Override
					public void onHomeLongPressed() {
						sendKey(PHONE_DISMISS);
						IS_HOME = true;

						startService(new Intent(MyApplication.this,
								HOMEService.class));

					}

				});
		// Reads the HOME_LISTENER preference and falls back to true when the key is absent.
		homeWatcherEvent.startWatch(dp.getBoolean(Constants.HOME_LISTENER,
				true)); // 开启 默认为true
	}

	/**
	 * 停止监听key事件
	 */
	public void stopWatch() {
		// If startWatch never ran, homeWatcherEvent is null; the resulting exception is caught
		// here and only logged.
		try {
			homeWatcherEvent.stopWatch();
		} catch (Exception e) {
			Log.v("debug", "stopWatch has an exception");
		}
	}

	/**
	 * 发送控制显示的广播
	 * 
	 * @param key_id
	 *            ：广播中携带的标识符
	 */
	public void sendKey(int key_id) {
		// Receivers read the "flag" extra, which is PHONE_DISMISS (0) or PHONE_SHOW (1).
		Intent intent = new Intent("com.phonelink.datacommunication.controlshow");
		intent.putExtra("flag", key_id);
		sendBroadcast(intent);
	}
	
	//Push set up setAlias
		private static final int MSG_SET_ALIAS = 1001;
		private static final int MSG_SET_TAGS = 1002;

		/**
		 * Built during field initialization on the main thread, so its messages run on the main
		 * looper.
		 */
		private final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// msg.obj carries the alias string; tags are passed as null.
				case MSG_SET_ALIAS:
					// 调用 JPush 接口来设置别名。
					JPushInterface.setAliasAndTags(getApplicationContext(),
							(String) msg.obj,
							null,
							mAliasCallback);
					break;
				}
			}
		};

		private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				String logs ;
				switch (code) {
				case 0:
					logs = "Set tag and alias success";
					break;

				// Re-posts the same alias after 60,000 ms, but only while the device reports a
				// connection; offline there is no retry. A repeat timeout schedules another retry.
				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					if (ExampleUtil.isConnected(getApplicationContext())) {
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					}
					break;

				default:
					logs = "Failed with errorCode = " + code;
				}
				// Every result code, including success, ends up passed to ExampleUtil.showToast.
				ExampleUtil.showToast(logs, getApplicationContext());
			}

		};

		/**
		 * The alias comes from the jpush_alias string resource and is posted to the handler rather
		 * than set directly.
		 */
		private void setAlias() {
			// 调用 Handler 来异步设置别名
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, getString(R.string.jpush_alias)));
		}

		public SessionManager getSession() {
			return session;
		}
}
