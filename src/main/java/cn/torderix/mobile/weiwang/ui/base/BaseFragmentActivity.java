/*
 * Fragment-activity base that runs after its parent's push and statistics setup. It caches the
 * application, preferences, session, an inflater and a loading dialog in public fields, then runs
 * view injection. On each resume it may repaint the root view with a background saved in
 * preferences.
 */
package cn.torderix.mobile.weiwang.ui.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.view.LoadingDialog;

import com.android.pc.util.Handler_Inject;

public class BaseFragmentActivity extends BaseFragmentPushActivity {
	
	public MyApplication myApp;
	
	public DataPreferences dp;
	
	public SessionManager session;
	
	public Context mContext;
	
	public LayoutInflater mLayoutInflater;
	
	public LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		 
		myApp=(MyApplication) getApplication();
		dp=myApp.getDataPreferences();
		session=this.myApp.getSession();
		// mContext is the application, not this activity, so the inflater built from it uses the
		// application context rather than the activity's.
		this.mContext=this.myApp;
		this.mLayoutInflater=LayoutInflater.from(this.mContext);
		loadingDialog=new LoadingDialog(this); 
		// Injection runs last, after every field above is set.
		Handler_Inject.injectActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//设置sharedpreferences 保存的皮肤图片
		if(this.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			// A stored value of 0 means no saved background, so the layout keeps its own; only
			// screens that request portrait are repainted.
			if(this.dp.getInt("background_res")!=0){
			ViewGroup rootView = (ViewGroup)findViewById(android.R.id.content);
			rootView.getChildAt(0).setBackgroundResource(this.dp.getInt("background_res"));
			}
		}
	}
	
	public void setDataPreferences(DataPreferences dp){
		this.dp=dp;
	}
	
    @Override
    protected void onPause() {
    	super.onPause();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	 
    
}
