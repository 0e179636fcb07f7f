package cn.torderix.mobile.weiwang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.EditText;
import android.location.LocationManager;
import android.location.Location;
import android.content.Context;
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
import cn.torderix.mobile.weiwang.ui.home.MainMenuActivity;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;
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

	/** The device's position, as the Baidu location stand-in reads it (gps and network). */
	public static void locate(double lat, double lon) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location l = new Location(provider);
			l.setLatitude(lat);
			l.setLongitude(lon);
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).setProviderEnabled(provider, true);
			shadowOf(lm).setLastKnownLocation(provider, l);
		}
	}

	/** The real login screen, then the main menu it starts (with its campaign extra). */
	public static MainMenuActivity loginToMainMenu(String user, String pwd) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> SessionManager.getInstance().getData("TIME") != null);
		((EditText) login.findViewById(R.id.user_name)).setText(user);
		((EditText) login.findViewById(R.id.user_pwd)).setText(pwd);
		login.findViewById(R.id.land).performClick();
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(MainMenuActivity.class, started[0]).setup().get();
	}

	/**
	 * Selects the item of that text once the spinner has it (its list comes from the server). The
	 * two-argument setSelection leaves the listener to the layout, as on a device (Robolectric's
	 * one-argument form calls it at once as well, so the screen would see the choice twice).
	 */
	public static void pick(Activity a, int id, String item) throws Exception {
		Spinner s = (Spinner) a.findViewById(id);
		int[] at = { -1 };
		waitFor(() -> {
			for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++) {
				if (item.equals(String.valueOf(s.getAdapter().getItem(i)))) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		s.setSelection(at[0], false);
		shadowOf(Looper.getMainLooper()).idle();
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
