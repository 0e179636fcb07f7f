/*
 * Keeps two user switches, automatic GPS and automatic mobile data, in the private "setting"
 * preferences under the keys "GPS" and "Flow", as "is_ok" or "is_no". init loads the preferences,
 * restores both checkboxes and only then attaches the change listener. Turning GPS on opens the
 * location settings when the GPS provider is off, and turning data on tries to enable mobile data
 * by reflection. Edits go through one shared editor and are committed after each change and again
 * when leaving the screen.
 */
package cn.torderix.mobile.weiwang.ui.setting;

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
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;

import java.lang.reflect.Method;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	@InjectAll
	Views v;
	
	/**
	 * Edits are committed whenever a checkbox changes, and by the title back button or the back key.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences mySharedPreferences;
	
	@InjectBefore
	public void createView() {
		setContentView(R.layout.setting_hor);
	}
	
	@InjectInit
	private void init() {		
		// Must come first, since the preference reads below use the object it creates.
		initView();
		
		// Only the exact value "is_ok" checks a box; a missing key reads as "" and leaves it
		// unchecked.
		if(mySharedPreferences.getString("GPS", "").equals("is_ok")){
			
			v.GPS.setChecked(true);
		}
		if(mySharedPreferences.getString("Flow", "").equals("is_ok")){
			
			v.liuliang.setChecked(true);
		}
		
		v.title_name.setText("手机互联设置");
		
		v.base_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				editor.commit();
				
			}
		});
		// Listeners are attached after the restore above, so restoring a checked box does not
		// re-run onCheckedChanged, with its toasts, settings screen and data toggle.
		v.GPS.setOnCheckedChangeListener(this);
		v.liuliang.setOnCheckedChangeListener(this);
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key commits pending edits before closing; every key, back included, returns
		// false.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			editor.commit();
			finish();
		}
		
		return false;
		
	}

//////////////////判断GPS是否开启///////////////////////////////	
	private boolean isOpenGps() {
		// Reports only whether the GPS provider is enabled, not network-based location.
		LocationManager locationManager = (LocationManager) this.getBaseContext()
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		return gps;
	}
/////////////////判断网络是否连接		
	public boolean isConn() {
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) this
				.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conManager.getActiveNetworkInfo();
		// Without an active network the result stays false.
		if (network != null) {
			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();

		}

		return bisConnFlag;
	}	
	
	private void initView() {
		mySharedPreferences= getSharedPreferences("setting", Context.MODE_PRIVATE);
		editor = mySharedPreferences.edit();	
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.GPS:
			if(isChecked){
				System.out.println("开启GPS");
				editor.putString("GPS", "is_ok");
				ToastUtil.showToast(this, "允许自动开启GPS");
				boolean gps = isOpenGps();
				
				
				// The settings screen opens only when GPS is off; if it is already on, only the
				// preference and toast change.
				if(!gps){
					Intent intent = new Intent();
					intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
					// Needed because the activity is started from the base context rather than
					// from this activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						this.getBaseContext().startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						// If the location settings activity is not found,
						// show the general settings instead.
						intent.setAction(Settings.ACTION_SETTINGS);
						try {
							// Failure of this fallback too is ignored, leaving only the stored
							// preference.
							this.getBaseContext().startActivity(intent);
						} catch (Exception e) {
						}
					}
				}
				
				
				}else{
					
					editor.putString("GPS", "is_no");
					ToastUtil.showToast(this,"禁止自动开启GPS");
					 
				}
			break;
		case R.id.liuliang:
			if(isChecked){
				System.out.println("开启流量");
				editor.putString("Flow", "is_ok");
				ToastUtil.showToast(this,"允许自动开启流量");
				// Only the checked case touches mobile data; unchecking stores "is_no" without
				// turning data off.
				ToggleMobileData(this, true);
				}else{
					
					editor.putString("Flow", "is_no");
					ToastUtil.showToast(this,"禁止自动开启流量");
				}
			break;

		default:
			break;
		}
		// Committed after every change, so each choice is saved even if the screen never exits
		// normally.
		editor.commit();
		
		
	
	}
	
	   // 打开或关闭移动数据  
	  public void ToggleMobileData(Context context,boolean state){  
	     try {  
	        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	        // The method is looked up at runtime by name; any exception from lookup or call is
	        // printed and data stays as it was.
	        Method method = connectivityManager.getClass().getMethod("setMobileDataEnabled", boolean.class);  
	        method.invoke(connectivityManager, state);  
	      } catch (Exception e) {  
	         e.printStackTrace();  
	     }  
	 } 
	class Views {
		ImageButton base_title_back;
		CheckBox GPS;
		CheckBox liuliang;
		TextView title_name;
		ImageView account_information_header;
	}
}
