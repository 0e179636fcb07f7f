/*
 * Every screen that extends this class gets its shared objects from the MyApplication instance
 * before injection runs. Injected init methods in subclasses, such as HMainMenuActivity's, can
 * therefore already use myApp and dp.
 */
package cn.torderix.mobile.weiwang.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.view.LoadingDialog;

import com.android.pc.util.Handler_Inject;

/**
 * Base of the app's screens: sets the shared fields, then runs the framework's injection
 * (InjectBefore, InjectLayer, views and binders, InjectInit).
 */
public class BaseActivity extends BasePushActivity {

	public MyApplication myApp;

	public DataPreferences dp;

	public SessionManager session;

	public Context mContext;

	public LayoutInflater mLayoutInflater;

	public LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication) getApplication();
		dp = myApp.getDataPreferences();
		session = myApp.getSession();
		// mContext, and the inflater built from it, are the application context rather than this
		// activity; only loadingDialog is bound to the activity itself.
		mContext = myApp;
		mLayoutInflater = LayoutInflater.from(mContext);
		loadingDialog = new LoadingDialog(this);
		Handler_Inject.injectActivity(this);
	}
}
