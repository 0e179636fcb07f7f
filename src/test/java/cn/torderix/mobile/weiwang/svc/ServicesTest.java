/*
 * Drives the in-car services through Robolectric service controllers. It checks their effects on
 * the shadow window manager, on the application's started activities and services, and on the sent
 * broadcasts. Car mode is entered through CarModeTest's inCarMenu and splashInMode. The started
 * helpers drain the whole started-activity or started-service queue, so a later check only sees
 * what happened after it. The window helpers here find service overlays by a view id they contain,
 * and work out the orientation the windows request. The phone-state test feeds call states through
 * the TelephonyManager shadow plus the phone-state and outgoing-call broadcasts.
 */
package cn.torderix.mobile.weiwang.svc;

import static cn.torderix.mobile.weiwang.svc.CarModeTest.app;
import static cn.torderix.mobile.weiwang.svc.CarModeTest.idle;
import static cn.torderix.mobile.weiwang.svc.CarModeTest.inCarMenu;
import static cn.torderix.mobile.weiwang.svc.CarModeTest.splashInMode;
import static cn.torderix.mobile.weiwang.svc.CarModeTest.started;
import static cn.torderix.mobile.weiwang.svc.CarModeTest.startedMatching;
import static cn.torderix.mobile.weiwang.svc.CarModeTest.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.data.db.MainMenuHelper;
import cn.torderix.mobile.weiwang.model.MenuBean;
import cn.torderix.mobile.weiwang.service.AdTextService;
import cn.torderix.mobile.weiwang.service.BackGroundService;
import cn.torderix.mobile.weiwang.service.FxService;
import cn.torderix.mobile.weiwang.service.HOMEService;
import cn.torderix.mobile.weiwang.ui.home.HMainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The in-car services (home overlay, floating ball and text, back-to-menu watcher) and the phone-state receiver. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTest {

	/**
	 * Lists the views currently added through the application's window manager, read from its
	 * Robolectric shadow. A removed overlay no longer appears here, which is how the destroy
	 * checks below see a window go.
	 */
	private static List<View> windows() {
		ShadowWindowManagerImpl wm = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}

	/** The overlay window holding the view with this id, or null. */
	private static View overlay(int id) {
		// Returns the first window, in window-manager order, that holds the id. A test can
		// therefore find a service's overlay without a reference from the service.
		for (View v : windows()) {
			if (v.findViewById(id) != null) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Scans every recorded broadcast and keeps the last match, so earlier broadcasts of the same
	 * action do not hide the newest one.
	 */
	private static Intent lastBroadcast(String action) {
		Intent last = null;
		for (Intent b : shadowOf(app()).getBroadcastIntents()) {
			if (action.equals(b.getAction())) {
				last = b;
			}
		}
		return last;
	}

	@Test
	public void homeOverlayReopensMenuAfterFiveSecondsAndExitEndsCarMode() throws Exception {
		// Opening the in-car menu first turns car mode on. It also drains the started-activity
		// queue, so the started check below only sees the menu reopened by the overlay.
		HMainMenuActivity menu = inCarMenu();
		ServiceController<HOMEService> home = Robolectric.buildService(HOMEService.class).create().startCommand(0, 1);
		View overlay = overlay(R.id.iv_exit);
		assertNotNull(overlay.findViewById(R.id.iv_back));
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Once the countdown hides the overlay, the service must have reopened the menu and
		// stopped itself; both are checked next.
		waitFor(() -> overlay.getVisibility() == View.GONE);
		started(HMainMenuActivity.class);
		assertEquals(HOMEService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

		// shown again, exit: car mode ends, the open screens close, and the countdown reopens nothing
		home.startCommand(0, 2);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		overlay.findViewById(R.id.iv_exit).performClick();
		assertFalse(MyApplication.IS_USB);
		assertTrue(menu.isFinishing());
		assertTrue(shadowOf(home.get()).isStoppedBySelf());
		waitFor(() -> overlay.getVisibility() == View.GONE);
		// The countdown still hides the overlay after exit, but startedMatching drains the queue
		// and finds no menu launch.
		assertNull(startedMatching(i -> HMainMenuActivity.class.getName().equals(i.getComponent().getClassName())));
	}

	@Test
	public void floatingBallSendsKeysAndOpensMenuAndFloatingTextShows() throws Exception {
		// Only create is called; that alone adds the ball window.
		ServiceController<FxService> fx = Robolectric.buildService(FxService.class).create();
		View ball = overlay(R.id.iv_point);
		// Index i maps to key id i + 1: the back button sends 1, the menu button sends 2.
		int[] keys = { R.id.iv_point_back, R.id.iv_point_menu };
		for (int i = 0; i < keys.length; i++) {
			ball.findViewById(R.id.iv_point).performClick();
			// The 10 ms idle runs the posted work that shows the buttons after the ball is tapped
			// and hides them after a key is sent.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			assertEquals(View.VISIBLE, ball.findViewById(keys[i]).getVisibility());
			ball.findViewById(keys[i]).performClick();
			assertEquals(i + 1, lastBroadcast("com.phonelink.datacommunication.controlkeys").getIntExtra("keyid", 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			assertEquals(View.GONE, ball.findViewById(keys[i]).getVisibility());
		}
		ball.findViewById(R.id.iv_point).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		// The home button starts the in-car menu rather than sending a key broadcast.
		ball.findViewById(R.id.iv_point_home).performClick();
		started(HMainMenuActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		fx.destroy();
		// Destroying the service removes its window; the floating-text service is checked the same
		// way.
		assertNull(overlay(R.id.iv_point));

		ServiceController<AdTextService> text = Robolectric.buildService(AdTextService.class).create();
		assertNotNull(overlay(R.id.tv_float));
		text.destroy();
		assertNull(overlay(R.id.tv_float));
	}

	@Test
	public void appOpenedFromInCarMenuReturnsToMenuWhenHomeIsInFront() throws Exception {
		// Registers a fake launcher app and a fake home activity. This lets the menu start the
		// added app and lets the watcher see a home screen on top.
		ComponentName nav = new ComponentName("com.example.nav", "com.example.nav.Main");
		ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Home");
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(nav);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(nav, main);
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, home);
		// the user added the navigation app to the in-car menu
		MenuBean added = new MenuBean();
		added.setName("导航");
		added.setType(1);
		added.setPackageName(nav.getPackageName());
		added.setClassName(nav.getClassName());
		// Saved under the current user name, so the in-car menu built next loads this entry.
		new MainMenuHelper(app(), MyApplication.getInstance().getDataPreferences().getUserName()).saveMainMenu(added);

		HMainMenuActivity menu = inCarMenu();
		GridView grid = (GridView) menu.findViewById(R.id.gv_menus);
		// The test expects the added entry at adapter position 7. A fresh item view is built, and
		// its icon click runs the launch path.
		grid.getAdapter().getView(7, null, grid).findViewById(R.id.iv_menu).performClick();
		assertNotNull(startedMatching(i -> nav.equals(i.getComponent())));
		// The watcher's intent is kept so the service below is built with the same extras the menu
		// gave it.
		Intent watch = startedService(BackGroundService.class);

		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = launcher;
		// A single running task with the launcher on top stands for the user having left the
		// launched app for the home screen.
		shadowOf(am).setTasks(Collections.singletonList(front));
		Robolectric.buildService(BackGroundService.class, watch).create().startCommand(0, 1);
		waitFor(() -> {
			Intent i = shadowOf(app()).getNextStartedActivity();
			return i != null && HMainMenuActivity.class.getName().equals(i.getComponent().getClassName());
		});
	}

	@Test
	public void phoneStateTurnsScreenOnlyInCarMode() throws Exception {
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		Intent state = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

		// not in car mode: a call changes nothing
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// Before car mode is on, the off-hook state leaves every window unspecified.
		app().sendBroadcast(state);
		idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, orientation());

		splashInMode(1);
		// Each row is a call state and the orientation expected after it; -1 selects the
		// outgoing-call broadcast instead of a state change.
		int[][] steps = {
				// incoming call rings: portrait after a second; ended: landscape
				{ TelephonyManager.CALL_STATE_RINGING, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT },
				{ TelephonyManager.CALL_STATE_IDLE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE },
				// outgoing call: portrait when it goes off hook, landscape when it ends
				{ -1, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE },
				{ TelephonyManager.CALL_STATE_OFFHOOK, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT },
				{ TelephonyManager.CALL_STATE_IDLE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE } };
		for (int[] step : steps) {
			if (step[0] < 0) {
				app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "10086"));
			} else {
				shadowOf(tm).setCallState(step[0]);
				// The same intent is sent at each step; putExtra only overwrites the number, while
				// the state comes from the shadow.
				app().sendBroadcast(state.putExtra("incoming_number", "10086"));
			}
			// Waiting is needed because ringing only turns the screen portrait after a delay.
			waitFor(() -> orientation() == step[1]);
		}
	}

	/** The screen orientation the windows ask for (the last one that asks). */
	private static int orientation() {
		// The last window whose layout params ask for a specific orientation wins; with none, the
		// result is unspecified.
		int o = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		for (View v : windows()) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
			if (lp != null && lp.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
				o = lp.screenOrientation;
			}
		}
		return o;
	}
}
