package cn.torderix.mobile.weiwang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.zhttp.ZURL;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Shared set-up of the app's tests: the backend stand-in on loopback, ZURL pointed at it, the app's
 * singletons reset between tests, and helpers to wait for replies and start screens.
 */
public abstract class AppTest {

	protected static StandInServer server;

	@BeforeClass
	public static void startServer() {
		server = new StandInServer();
		server.start();
		ZURL.CUSTOM_SERVER_HOST = server.getBaseUrl();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		ZURL.CUSTOM_SERVER_HOST = null;
	}

	@Before
	public void resetSingletons() throws Exception {
		for (String name : new String[] { "cn.torderix.mobile.weiwang.app.DataPreferences",
				"cn.torderix.mobile.weiwang.data.db.CityHelper", "cn.torderix.statistics.ALSDataPreferences" }) {
			Field f = Class.forName(name).getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		Field data = SessionManager.class.getDeclaredField("data");
		data.setAccessible(true);
		((Map<?, ?>) data.get(SessionManager.getInstance())).clear();
		// The application was created before this method with the previous test's preferences.
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setDataPreferences(DataPreferences.getInstance(app, null));
		MyApplication.IS_USB = false;
		MyApplication.IS_HENGPING = false;
	}

	/** Runs the main looper until the condition holds (replies arrive from worker threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** The activity the manifest names as MAIN/LAUNCHER, created, started and resumed. */
	public static ActivityController<? extends Activity> launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
		return Robolectric.buildActivity(cls, main).setup();
	}

	/** The next activity started from the given one, created and resumed. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getName() + " to be started, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The views of a screen, one line each: id name, class and text, indented by depth. */
	public static String describe(View view) {
		StringBuilder sb = new StringBuilder();
		describe(view, 0, sb);
		return sb.toString();
	}

	private static void describe(View view, int depth, StringBuilder sb) {
		for (int i = 0; i < depth; i++) {
			sb.append("  ");
		}
		sb.append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				sb.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view.getVisibility() != View.VISIBLE) {
			sb.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
		}
		sb.append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), depth + 1, sb);
			}
		}
	}
}
