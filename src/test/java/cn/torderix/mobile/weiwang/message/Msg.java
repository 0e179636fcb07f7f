package cn.torderix.mobile.weiwang.message;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.data.db.PushMessageHelper;
import cn.torderix.mobile.weiwang.model.PushMessageBean;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** Shared steps of the message tests: the login's prefs, a stored message, a call from a page's script. */
final class Msg {
	private Msg() {
	}

	static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** The prefs and flag the login sets for a user. */
	static DataPreferences signIn(String username) {
		DataPreferences dp = app().getDataPreferences();
		dp.setLoginUserName(username);
		dp.setUserName(username);
		app().IS_LOGIN = true;
		return dp;
	}

	static PushMessageHelper db() {
		return new PushMessageHelper(app(), app().getDataPreferences().getUserName());
	}

	/** An unread message dated now, as a push stores it (db().saveMessage); the list shows the latest first. */
	static PushMessageBean bean(int type, String id, String title, int submitStatu) {
		PushMessageBean bean = new PushMessageBean();
		bean.setType(type);
		bean.setId(id);
		bean.setTitle(title);
		bean.setContents(title + "的内容");
		bean.setTime(System.currentTimeMillis());
		bean.setReadStatu(2);
		bean.setSubmitStatu(submitStatu);
		return bean;
	}

	/** Calls a method of the object the page's script sees under that name. */
	static Object js(WebView webView, String name, String method, Object... args) throws Exception {
		Object bridge = shadowOf(webView).getJavascriptInterface(name);
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				return m.invoke(bridge, args);
			}
		}
		throw new AssertionError("no " + name + "." + method);
	}
}
