/*
 * Base activity that reports resume and pause to JPush and records the application's current user
 * message bean on each of those events. onCreate loosens StrictMode, caches the shared
 * DataPreferences and runs the annotation injection for the subclass. onResume and onPause then
 * pass the bean to UserMethodUtil, each with its own mode value. Splash and login screens are
 * skipped by their fully qualified class names.
 */
package cn.torderix.mobile.weiwang.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;

import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.statistics.model.UserMessageBean;
import cn.torderix.mobile.weiwang.utils.UserMethodUtil;
import cn.torderix.mobile.weiwang.zhttp.RequestEntryIF;
import cn.torderix.mobile.weiwang.zhttp.ServiceFactory;
import cn.jpush.android.api.JPushInterface;

import com.android.pc.util.Handler_Inject;

public abstract class BasePushActivity extends Activity {

	public RequestEntryIF requestEntryIF = ServiceFactory.getRequestEntry();
	private DataPreferences dp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Permitting everything lets subclasses do network and disk work on the main thread
		// without StrictMode violations.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		dp = MyApplication.getInstance().getDataPreferences();
		Handler_Inject.injectActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(getApplicationContext());
		// The check compares exact class names, so renaming or moving either screen makes it start
		// recording beans here.
		if (!"cn.torderix.mobile.weiwang.ui.login.Splash".equals(getClass().getName())
				&& !"cn.torderix.mobile.weiwang.ui.login.LandActivity".equals(getClass().getName())) {
			UserMessageBean lastBean = ((MyApplication) getApplication()).getBean();
			if (lastBean != null) {
				// Resume passes mode 1 and pause passes mode 2. When the application holds no
				// bean, nothing is recorded.
				UserMethodUtil.saveOrUpdateBean(dp, lastBean, 1, null);
			}
		}
	}

	/**
	 * Replaces the preferences object that the resume and pause recording writes through.
	 */
	public void setDataPreferences(DataPreferences dp) {
		this.dp = dp;
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(getApplicationContext());
		super.onPause();
		if (!"cn.torderix.mobile.weiwang.ui.login.Splash".equals(getClass().getName())
				&& !"cn.torderix.mobile.weiwang.ui.login.LandActivity".equals(getClass().getName())) {
			UserMessageBean lastBean = ((MyApplication) getApplication()).getBean();
			if (lastBean != null) {
				UserMethodUtil.saveOrUpdateBean(dp, lastBean, 2, null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
