/*
 * Wraps one private SharedPreferences file in a lazily created singleton, with typed getters and
 * setters plus named accessors for fixed keys. Every named accessor goes through
 * getString/setString or getBoolean/setBoolean, so a missing value reads as an empty string or
 * false. Every setter writes with commit(), which persists before returning. getInstance must run
 * once with a Context before any accessor can be reached.
 */
package cn.torderix.mobile.weiwang.app;

import android.content.Context;
import android.content.SharedPreferences;

import cn.torderix.mobile.weiwang.Constants;

/**
 * The app's shared preferences (file Constants.COMMON_SP): login data, flags and the local
 * statistics store.
 */
public class DataPreferences {

	/**
	 * Built on the first getInstance call and kept for the life of the process; getInstance is
	 * synchronized so two threads cannot each build one.
	 */
	private static DataPreferences instance;

	private final SharedPreferences sp;

	/**
	 * A null name selects the file Constants.COMMON_SP. The application context is taken so the
	 * preferences object does not hold on to the caller's activity.
	 */
	private DataPreferences(Context context, String name) {
		sp = context.getApplicationContext().getSharedPreferences(
				name == null ? Constants.COMMON_SP : name, Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call's context and name matter. Once the instance exists, later calls return
	 * it unchanged, so a different name passed afterwards opens no other file.
	 */
	public static synchronized DataPreferences getInstance(Context context, String name) {
		if (instance == null) {
			instance = new DataPreferences(context, name);
		}
		return instance;
	}

	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void setString(String key, String value) {
		// commit() blocks until the value is written, so each setter does disk I/O on the calling
		// thread.
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key) {
		// Missing keys read as 0, so a stored 0 and an absent key look the same.
		return sp.getInt(key, 0);
	}

	public void setInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public String getUserName() {
		return getString("userName");
	}

	public void setUserName(String userName) {
		setString("userName", userName);
	}

	public String getLoginUserName() {
		return getString("loginUserName");
	}

	public void setLoginUserName(String loginUserName) {
		setString("loginUserName", loginUserName);
	}

	public String getUserPassword() {
		return getString("password");
	}

	public void setUserPassword(String password) {
		setString("password", password);
	}

	public String getUserid() {
		return getString("userid");
	}

	public void setUserid(String userid) {
		setString("userid", userid);
	}

	public String getPhone() {
		return getString("phone");
	}

	public void setPhone(String phone) {
		setString("phone", phone);
	}

	/**
	 * Latitude and longitude share one string under lat_lon; this class never parses it, so its
	 * layout is whatever callers store.
	 */
	public String getLatLon() {
		return getString("lat_lon");
	}

	public void setLatLon(String latLon) {
		setString("lat_lon", latLon);
	}

	public String getUrl() {
		return getString("url");
	}

	public void setUrl(String url) {
		setString("url", url);
	}

	public String getSelectOptions() {
		return getString("select_options");
	}

	public void setSelectOptions(String options) {
		setString("select_options", options);
	}

	public boolean isAutoLogin() {
		return getBoolean("isAutoLogin");
	}

	public void setAutoLogin(boolean autoLogin) {
		setBoolean("isAutoLogin", autoLogin);
	}

	public boolean isCheck() {
		return getBoolean("isCheck");
	}

	public void setCheck(boolean check) {
		setBoolean("isCheck", check);
	}

	public String getUserOnline() {
		return getString("userOnline");
	}

	public void setUserOnline(String value) {
		setString("userOnline", value);
	}

	public String getUserOnlineLink() {
		return getString("userOnlineLink");
	}

	public void setUserOnlineLink(String value) {
		setString("userOnlineLink", value);
	}

	public String getUserOperate() {
		return getString("userOperate");
	}

	public void setUserOperate(String value) {
		setString("userOperate", value);
	}

	public String getUserOperateLink() {
		return getString("userOperateLink");
	}

	public void setUserOperateLink(String value) {
		setString("userOperateLink", value);
	}
}
