/*
 * Settings screen with two checkboxes that record whether GPS and mobile data should be on, stored
 * as "is_ok" or "is_no" strings in the private "setting" preferences file. createView picks the
 * layout first, then init loads the preferences, restores each checkbox and only afterwards
 * attaches the change listener. Each change writes the new value through the shared editor and
 * commits it; checking GPS may open the system location settings, and checking data shows a notice
 * and tries to switch mobile data on.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;

import java.lang.reflect.Method;

/**
 * <strong>描述：手机互联设置</strong>
 *
 * <p>
 * <strong>功能：手机互联设置</strong>
 * </p>
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	@InjectAll
	Views v;
	/**
	 * Both this and editor are null until initView runs, so any method using them must run after
	 * init.
	 */
	SharedPreferences mySharedPreferences;
	SharedPreferences.Editor editor;

	@InjectBefore
	public void createView() {
		// Orientation value 2 is the landscape constant, so the landscape layout is used when the
		// flag is set or the device is turned sideways.
		if (MyApplication.IS_HENGPING
				|| getResources().getConfiguration().orientation == 2) {
			// 横屏
			setContentView(R.layout.setting_hor);
		} else
			setContentView(R.layout.setting);
	}

	@InjectInit
	private void init() {
		// Must come before the lookups below, which read mySharedPreferences.
		initView();  //初始化ShaerdPreferences对象
		// A missing key yields "", so a box starts checked only when "is_ok" was saved.
		if (mySharedPreferences.getString("GPS", "").equals("is_ok")) {
			v.GPS.setChecked(true);
		}
		if (mySharedPreferences.getString("Flow", "").equals("is_ok")) {
			v.liuliang.setChecked(true);
		}
		v.title_name.setText("手机互联设置");
		v.base_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Edits are also written whenever a checkbox changes.
				editor.commit();
			}
		});
		// Listeners are attached after restoring the check state, so the setChecked calls above do
		// not write preferences, open settings or show the dialog.
		v.GPS.setOnCheckedChangeListener(this);
		v.liuliang.setOnCheckedChangeListener(this);
	}
	
	
	 @Override 
     public boolean onKeyDown(int keyCode, KeyEvent event) { 
         // The back key commits pending edits before finishing; false is returned for every key
         // code.
         if (keyCode == KeyEvent.KEYCODE_BACK) { 
             editor.commit(); 
             finish(); 
         } 
         return false; 
     } 
	
	/** GPS是否打开 **/

	private boolean isOpenGps() {
		LocationManager lm = (LocationManager) getBaseContext().getSystemService(
				LOCATION_SERVICE);
		// 判断GPS模块是否开启
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			return false;
		}
	}

	/** 是否有网络 **/
	public boolean isConn() {
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) getBaseContext()
				.getSystemService(CONNECTIVITY_SERVICE);
		// Null when no network is active, leaving the flag false.
		NetworkInfo network = conManager.getActiveNetworkInfo();
		if (network != null) {
			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
		}
		return bisConnFlag;
	}

	private void initView(){
		 mySharedPreferences= getSharedPreferences("setting", 
		          MODE_PRIVATE); 
		 editor = mySharedPreferences.edit();
		
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		switch (buttonView.getId()) {
		case R.id.GPS:
				if (isChecked) {
					System.out.println("开启GPS");
					// The choice is saved before the provider is checked, so "is_ok" is stored
					// whether or not GPS is then turned on.
					editor.putString("GPS", "is_ok");
					// 有GPS返回true
					if (!isOpenGps()) {
						Intent intent = new Intent();
						intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
						// This flag is needed because the activity is started from the base
						// context rather than from the activity itself.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							getBaseContext().startActivity(intent);
						} catch (ActivityNotFoundException ex) {
							// The location settings activity may not be found.
							// In that case show the general settings.
							intent.setAction(Settings.ACTION_SETTINGS);
							try {
								getBaseContext().startActivity(intent);
							} catch (Exception e) {
							}
						}
					}
				} else {
					editor.putString("GPS", "is_no");
				}
			break;
		case R.id.liuliang:
				if (isChecked) {
					System.out.println("开启流量");
					editor.putString("Flow", "is_ok");
					new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("将要开启数据流量。")
						.setPositiveButton("确定", null)
						.show();
					ToggleMobileData(this, true);
				} else {
					editor.putString("Flow", "is_no");
				}
			break;
		}
		// Runs for both boxes and both states, so each toggle is written at once.
		editor.commit();
	}
	public void ToggleMobileData(Context context, boolean enabled) {
		   try {
		    ConnectivityManager conectManager = (ConnectivityManager) context
		      .getSystemService(Context.CONNECTIVITY_SERVICE);
		    // Looks up a public setMobileDataEnabled(boolean) on the manager's runtime class; if
		    // the lookup or call throws, the trace is printed and nothing else changes.
		    Method setMobileDataEnabledMethod = conectManager.getClass()
		      .getMethod("setMobileDataEnabled", boolean.class);
		    setMobileDataEnabledMethod.invoke(conectManager, enabled);
		   } catch (Exception e) {
		    e.printStackTrace();
		   }
		}
	/**
	 * Holds the views used by init and onCheckedChanged; the GPS and liuliang ids are the cases
	 * switched on there.
	 */
	class Views {
		ImageView	account_information_header; // 头像
		ImageButton	base_title_back;// 返回
		TextView	title_name;// 标题
		CheckBox GPS;
		CheckBox liuliang;
	}
}
