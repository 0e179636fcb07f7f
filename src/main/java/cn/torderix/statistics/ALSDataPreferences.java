/*
 * A process-wide singleton around one private SharedPreferences file. Every setter writes with
 * commit, so the value is on disk when the call returns. The record getters give "" for a key that
 * was never set.
 */
package cn.torderix.statistics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The statistics library's own preferences (file ALSConstants.DP_NAME): the upload flags and the
 * stored session and operation records, "" when none.
 */
public class ALSDataPreferences {

	private static ALSDataPreferences instance;

	private final SharedPreferences sp;

	private ALSDataPreferences(Context context) {
		// Only the application context is kept, so an activity passed in is not held past its
		// lifetime.
		sp = context.getApplicationContext().getSharedPreferences(ALSConstants.DP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized, so two threads racing on the first call still create one instance; contexts
	 * passed on later calls are ignored.
	 */
	public static synchronized ALSDataPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new ALSDataPreferences(context);
		}
		return instance;
	}

	/**
	 * General flag access: the caller chooses the key and the default.
	 */
	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public String getUserOnline() {
		return sp.getString("userOnline", "");
	}

	public void setUserOnline(String value) {
		sp.edit().putString("userOnline", value).commit();
	}

	public String getUserOnlineLink() {
		return sp.getString("userOnlineLink", "");
	}

	public void setUserOnlineLink(String value) {
		sp.edit().putString("userOnlineLink", value).commit();
	}

	public String getUserOperate() {
		return sp.getString("userOperate", "");
	}

	public void setUserOperate(String value) {
		sp.edit().putString("userOperate", value).commit();
	}

	public String getUserOperateLink() {
		return sp.getString("userOperateLink", "");
	}

	public void setUserOperateLink(String value) {
		sp.edit().putString("userOperateLink", value).commit();
	}
}
