// Stand-in for the JPush push SDK (old cn.jpush.android.api API). There is no push server here:
// the device "registers" by getting a random registration id that is kept in the app's
// SharedPreferences (stable for the install), setting an alias stores it there and answers the
// callback with 0 on the main looper, and the debug/lifecycle calls are accepted and dropped.
// Notifications are the app's own.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	private static final String PREFS = "jpush_standin";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String KEY_ALIAS = "alias";

	public static void setDebugMode(boolean debug) {
	}

	/** Registers the install: creates its registration id if it has none yet. */
	public static void init(Context context) {
		getRegistrationID(context);
	}

	/**
	 * Keeps a non-null alias in the preferences (null leaves it unchanged, as in the SDK; tags are not
	 * kept) and reports success to the callback on the main looper.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (alias != null) {
			prefs(context).edit().putString(KEY_ALIAS, alias).apply();
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	/** The install's registration id: 19 hex digits, created on first use and kept thereafter. */
	public static String getRegistrationID(Context context) {
		SharedPreferences sp = prefs(context);
		String id = sp.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			sp.edit().putString(KEY_REGISTRATION_ID, id).apply();
		}
		return id;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
