/*
 * Follows the in-car menu from the launcher splash. fromSplash starts the splash, waits for it to
 * open its phone login, sends the link broadcast reporting mode 1 and presses jump to reach the
 * menu. The tests read the grid's entry names, tap icons as the grid's adapter draws them, and
 * check the started intents. They also cover the download offer for an outside app that is not
 * installed, and the add flow that stores an installed app in the user's menu table and removes it
 * again on a long press. The @After clears MyApplication's static IS_USB and IS_HENGPING flags so
 * one test's state does not reach the next.
 */
package cn.torderix.mobile.weiwang.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.data.db.MainMenuHelper;
import cn.torderix.mobile.weiwang.model.MenuBean;
import cn.torderix.mobile.weiwang.ui.callphone.view.PhoneActivity;
import cn.torderix.mobile.weiwang.ui.home.HMainMenuActivity;
import cn.torderix.mobile.weiwang.ui.home.MainMenuAddActivity;
import cn.torderix.mobile.weiwang.ui.home.MenuGridAdapter;
import cn.torderix.mobile.weiwang.ui.home.MenuUtils;
import cn.torderix.mobile.weiwang.ui.login.Splash;
import cn.torderix.mobile.weiwang.ui.weather.HWeatherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InCarMenuTest extends AppTest {

	/**
	 * Package and launcher activity of an outside app, used first as missing and then as
	 * installed.
	 */
	private static final String SOGOU_PKG = "com.sogou.map.android.sogounav";
	private static final String SOGOU_START = "com.sogou.map.android.maps.SplashActivity";

	/** Splash in car mode (the link service reported a mode) opens the in-car menu. */
	private static HMainMenuActivity fromSplash() throws Exception {
		Activity splash = launch().get();
		// the splash's own wait ends at once on the test clock and opens the phone login
		waitFor(() -> started(splash) != null);
		// Mode 1 in this broadcast is what the splash treats as car mode.
		splash.sendBroadcast(new Intent("com.phonelink.datacommunication.modeback").putExtra("mode", 1));
		// The toast "1" shows that the broadcast was handled, which the jump button needs before
		// it leads to the in-car menu.
		waitFor(() -> "1".equals(ShadowToast.getTextOfLatestToast()));
		splash.findViewById(R.id.btn_splash_jump).performClick();
		return next(splash, HMainMenuActivity.class);
	}

	@After
	public void leaveCarMode() {
		MyApplication.IS_USB = false;
		MyApplication.IS_HENGPING = false;
	}

	private static MenuGridAdapter grid(Activity car) {
		return (MenuGridAdapter) ((GridView) car.findViewById(R.id.gv_menus)).getAdapter();
	}

	private static List<String> names(Activity car) {
		List<String> names = new ArrayList<String>();
		// The adapter is fetched afresh on each read, so names reflect the grid after any change.
		for (int i = 0; i < grid(car).getCount(); i++) {
			names.add(grid(car).getItem(i).getName());
		}
		return names;
	}

	/** Taps the entry's icon as the grid shows it. */
	private static void tap(Activity car, String name) {
		// indexOf gives -1 for a name that is not shown, and getView then fails.
		int i = names(car).indexOf(name);
		// A null convertView makes the adapter build a fresh row, whose icon carries the click
		// handler.
		grid(car).getView(i, null, (GridView) car.findViewById(R.id.gv_menus)).findViewById(R.id.iv_menu).performClick();
	}

	private static Intent started(Activity a) {
		// getNextStartedActivity removes the intent it returns, so each call yields the following
		// start, or null.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void install(String pkg, String activity) {
		ComponentName c = new ComponentName(pkg, activity);
		// The activity is registered together with a MAIN/LAUNCHER filter, so a launch-intent
		// lookup for the package finds it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, launcher);
	}

	@Test
	public void carModeSplashOpensMenuWhoseEntriesOpenScreensAndApps() throws Exception {
		MyApplication.getInstance().getDataPreferences().setUserName("zhangwei");
		// The download address points at the test server, so the download offer never reaches the
		// network.
		MyApplication.getInstance().getDataPreferences().setString("sogou_download", server.getBaseUrl() + "/files/sogounav.apk");
		HMainMenuActivity car = fromSplash();
		// The default car menu has eight entries, with the add entry last.
		assertEquals("[电话, 音乐, 图片, 视频, 搜狗导航, 考拉FM, 天气, 添加]", names(car).toString());
		// the phone menu's defaults are whole entries too
		List<MenuBean> phone = MenuUtils.initMenus(new ArrayList<MenuBean>());
		assertEquals("违章查询 天气 车辆救援", phone.get(0).getName() + " " + phone.get(1).getName() + " " + phone.get(2).getName());

		// in-app screens by class name
		tap(car, "电话");
		assertEquals(PhoneActivity.class.getName(), started(car).getComponent().getClassName());
		tap(car, "天气");
		assertEquals(HWeatherActivity.class.getName(), started(car).getComponent().getClassName());
		// an outside app that is missing: offer its download
		tap(car, "搜狗导航");
		// The app is not installed, so the tap shows a download offer instead of starting
		// anything.
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("应用尚未安装，是否下载？", shadowOf(offer).getMessage().toString());
		offer.dismiss();
		// the same app installed: start it
		install(SOGOU_PKG, SOGOU_START);
		tap(car, "搜狗导航");
		assertEquals(new ComponentName(SOGOU_PKG, SOGOU_START), started(car).getComponent());

		// The static finishSelf reaches the menu instance opened above.
		HMainMenuActivity.finishSelf();
		assertTrue(car.isFinishing());
	}

	@Test
	public void addedAppJoinsTheMenuOpensAndCanBeRemoved() throws Exception {
		MyApplication.getInstance().getDataPreferences().setUserName("zhangwei");
		// The app is installed before the menu opens, so the add screen lists it as local.
		install("com.UCMobile", "com.UCMobile.main.UCMobile");
		HMainMenuActivity car = fromSplash();

		// "add": the safety notice, then the add screen
		tap(car, "添加");
		Dialog notice = ShadowDialog.getLatestDialog();
		// Confirming the notice starts the add screen.
		notice.findViewById(R.id.queding).performClick();
		Intent add = started(car);
		assertEquals(MainMenuAddActivity.class.getName(), add.getComponent().getClassName());
		// The same start is also recorded in the for-result queue, with the request code that the
		// menu later matches.
		assertEquals(MenuUtils.REQUEST_ADD_H, shadowOf(car).getNextStartedActivityForResult().requestCode);

		// installed recommended apps (C1029 type 1) can be added; the others are offered for download
		MainMenuAddActivity adder = Robolectric.buildActivity(MainMenuAddActivity.class, add).setup().get();
		// The add screen's grid appears later than setup, so the test waits for it.
		waitFor(() -> adder.findViewById(R.id.gv_menus) != null);
		GridView local = (GridView) adder.findViewById(R.id.gv_menus);
		// Only the installed recommended app is offered locally, and tapping it stores it with a
		// success toast.
		assertEquals(1, local.getAdapter().getCount());
		assertEquals("UC浏览器", ((MenuBean) local.getAdapter().getItem(0)).getName());
		local.performItemClick(null, 0, 0);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		((Button) adder.findViewById(R.id.btn_title_right)).performClick();
		assertEquals("推荐应用", ((TextView) adder.findViewById(R.id.title_name)).getText().toString());
		waitFor(() -> adder.findViewById(R.id.gv_menus) != null
				&& ((GridView) adder.findViewById(R.id.gv_menus)).getAdapter().getCount() == 3);
		// The user's main-menu table now holds exactly the one added app.
		assertEquals(1, new MainMenuHelper(adder, "zhangwei").queryMainMenus().size());

		// back in the menu the app is an entry of its own that starts it
		shadowOf(car).receiveResult(add, Activity.RESULT_OK, new Intent());
		// The added app takes index 7, which puts it before the add entry.
		assertEquals("UC浏览器", names(car).get(7));
		tap(car, "UC浏览器");
		assertEquals(new ComponentName("com.UCMobile", "com.UCMobile.main.UCMobile"), started(car).getComponent());

		// a long press offers to remove it
		int i = names(car).indexOf("UC浏览器");
		// A long press on the added entry's icon asks to remove it, and confirming restores the
		// eight default names.
		grid(car).getView(i, null, (GridView) car.findViewById(R.id.gv_menus)).findViewById(R.id.iv_menu).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[电话, 音乐, 图片, 视频, 搜狗导航, 考拉FM, 天气, 添加]", names(car).toString());
	}
}
