/*
 * Exercises application-wide behaviour under Robolectric: the default uncaught-exception handler,
 * the toast left by setting the push alias, the usage-statistics upload sent as request C1099, and
 * the service-centre task that posts the stored position as C1039 before dialling. The tests share
 * the application's DataPreferences through loggedIn. They reuse CarModeTest's app and idle
 * helpers, and they read requests back from the inherited server only after each flow has
 * finished.
 */
package cn.torderix.mobile.weiwang.svc;

import static cn.torderix.mobile.weiwang.svc.CarModeTest.app;
import static cn.torderix.mobile.weiwang.svc.CarModeTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.ui.account.InformationActivity;
import cn.torderix.mobile.weiwang.ui.customerService.CustomerServiceActivity;
import cn.torderix.mobile.weiwang.ui.home.MainMenuActivity;
import cn.torderix.mobile.weiwang.ui.task.CallCenterAsyncTask;
import cn.torderix.statistics.ALSDataPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The application's hooks: crash handler, push alias, usage statistics, and the service-centre call.
 * (The push notification is tested with the coupon that posts it and the message list it opens.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppHooksTest extends AppTest {

	/**
	 * Writes the same name as both login name and user name, so a request carries the given user
	 * whichever of the two it reads. It returns the preferences so a caller can chain more
	 * settings, as setLatLon is chained below.
	 */
	private static DataPreferences loggedIn(String user) {
		DataPreferences dp = MyApplication.getInstance().getDataPreferences();
		dp.setLoginUserName(user);
		dp.setUserName(user);
		return dp;
	}

	@Test
	public void crashHandlerIsInstalledAtStart() {
		// The application object itself must be the handler, so identity is checked rather than
		// type.
		assertSame(MyApplication.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void pushAliasIsSetAtStart() {
		// Draining the main looper lets the alias callback post its toast before the latest toast
		// is read.
		idle();
		assertEquals("Set tag and alias success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void visitedScreenAndForegroundTimeOfSessionReachTheServer() throws Exception {
		loggedIn("zhangwei");
		ActivityController<MainMenuActivity> main = Robolectric.buildActivity(MainMenuActivity.class, new Intent()).setup();
		// Each 60 ms sleep is measurable time: about 60 ms with the main menu in front, 60 ms with
		// nothing resumed, then 60 ms on the account screen.
		Thread.sleep(60);
		main.get().findViewById(R.id.btn_buttom_wode).performClick();
		Intent hub = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(InformationActivity.class.getName(), hub.getComponent().getClassName());
		main.pause();
		// the app out of sight: not counted
		Thread.sleep(60);
		ActivityController<InformationActivity> info = Robolectric.buildActivity(InformationActivity.class, hub).setup();
		Thread.sleep(60);
		// Tearing down both activities ends the session, which triggers the C1099 upload checked
		// below.
		info.pause().stop().destroy();
		main.stop().destroy();

		JsonObject sent = server.lastRequest("C1099").body;
		assertEquals("zhangwei", sent.get("username").getAsString());
		JsonObject session = sent.getAsJsonObject("userOnline");
		long effect = session.get("effectTime").getAsLong();
		long span = session.get("endTime").getAsLong() - session.get("startTime").getAsLong();
		// Worked example: 60 ms on the main menu plus 60 ms on the account screen gives at least
		// 120 counted. The 60 ms gap after main.pause() is inside the span but not counted, so
		// span minus effect is at least 60.
		assertTrue("effect " + effect + " of " + span, effect >= 120 && span - effect >= 60);
		JsonArray screens = sent.getAsJsonArray("userOperate");
		// Only the screen opened from the main menu is recorded, with type "3" and at least its
		// own 60 ms.
		assertEquals(1, screens.size());
		JsonObject screen = screens.get(0).getAsJsonObject();
		assertEquals("账号信息", screen.get("name").getAsString());
		assertEquals("3", screen.get("type").getAsString());
		assertTrue(screen.get("effectTime").getAsLong() >= 60);
		// the server took it: the store is empty
		ALSDataPreferences store = ALSDataPreferences.getInstance(app());
		// After the server accepts, the stored operations string is empty and the "upload" flag is
		// true.
		assertEquals("", store.getUserOperate());
		assertTrue(store.getBoolean("upload", false));
	}

	@Test
	public void callCentreSendsPositionThenCalls() throws Exception {
		// the position the main menu's location fix left
		loggedIn("zhangwei").setLatLon("39.91_116.40");
		// The position is stored as latitude_longitude; the C1039 assertions below show it being
		// split at the underscore.
		CustomerServiceActivity screen = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
		new CallCenterAsyncTask(screen, "1", "4008001234").exectue();
		Intent[] call = new Intent[1];
		// The one-element array lets the lambda hand back the intent it found, since a lambda can
		// only capture effectively final locals.
		waitFor(() -> (call[0] = shadowOf(screen).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CALL, call[0].getAction());
		assertEquals("tel:4008001234", call[0].getDataString());
		assertEquals("116.40", server.lastRequest("C1039").field("lon"));
		assertEquals("39.91", server.lastRequest("C1039").field("lat"));
		assertNotEquals("提交失败", ShadowToast.getTextOfLatestToast());

		// the server refuses an unknown user: told so, the call still goes out
		loggedIn("nobody");
		// Second run with a user the server refuses: a failure toast is expected, yet the same
		// ACTION_CALL intent is still started.
		new CallCenterAsyncTask(screen, "1", "4008001234").exectue();
		waitFor(() -> (call[0] = shadowOf(screen).getNextStartedActivity()) != null);
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		assertEquals("tel:4008001234", call[0].getDataString());
	}
}
