/*
 * Drives the main menu under Robolectric against the `server` fixture of `AppTest` and checks what
 * a login leaves behind: weather, the banner, the unread badge, campaign dialogs, the
 * phone-binding and update prompts, the statistics upload, exiting with the back key, and the
 * screens each tab, button and popup starts. Each test seeds the login preferences through
 * `openAs` or `loginToMainMenu` and builds the activity. It then polls with `waitFor` until
 * background work has changed views, preferences or the server's recorded requests, and asserts on
 * them. The session's account entry is cleared before every test, so `accountLoaded` only turns
 * true once the menu has fetched the account again.
 */
package cn.torderix.mobile.weiwang.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.model.response.AccountResponseModel;
import cn.torderix.mobile.weiwang.ui.ActivityActivity;
import cn.torderix.mobile.weiwang.ui.BindPhoneDialog;
import cn.torderix.mobile.weiwang.ui.VideoActivity;
import cn.torderix.mobile.weiwang.ui.WebCommonActivity;
import cn.torderix.mobile.weiwang.ui.account.BindPhoneActivity;
import cn.torderix.mobile.weiwang.ui.account.InformationActivity;
import cn.torderix.mobile.weiwang.ui.account.SetUpActivity;
import cn.torderix.mobile.weiwang.ui.account.message.PushMessageActivity;
import cn.torderix.mobile.weiwang.ui.agency.AgencyActivity;
import cn.torderix.mobile.weiwang.ui.assistance.VehicleRescueActivity;
import cn.torderix.mobile.weiwang.ui.customerService.CustomerServiceActivity;
import cn.torderix.mobile.weiwang.ui.firstpage.maintain.MaintainActivity;
import cn.torderix.mobile.weiwang.ui.home.FragmentData;
import cn.torderix.mobile.weiwang.ui.home.MainMenuActivity;
import cn.torderix.mobile.weiwang.ui.home.MainMenuPopup;
import cn.torderix.mobile.weiwang.ui.home.MainTopPupup;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;
import cn.torderix.mobile.weiwang.ui.luntai.LuntaiActivity;
import cn.torderix.mobile.weiwang.ui.regulation.ViolationActivity;
import cn.torderix.mobile.weiwang.ui.weather.WeatherActivity;
import cn.torderix.mobile.weiwang.zhttp.ZURL;
import cn.torderix.statistics.ALSDataPreferences;
import cn.torderix.statistics.UserMessageManagerImpl;
import cn.torderix.statistics.model.UserMessageBean;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends AppTest {

	/**
	 * Runs before each test and also mid-test in `unboundPhoneAsksToBindUntilToldNotTo`. Clearing
	 * the entry means `accountLoaded` reflects only the menu opened after the reset.
	 */
	@Before
	public void noAccountYet() {
		SessionManager.getInstance().setData("session_acount", null);
	}

	/**
	 * Fetched on every call, so values the app writes during a test are read back, not a stale
	 * copy.
	 */
	private static DataPreferences dp() {
		return MyApplication.getInstance().getDataPreferences();
	}

	/** The prefs a login leaves, then the main menu as LandActivity starts it. */
	static ActivityController<MainMenuActivity> openAs(String user, String userid) {
		// The same name goes into both the login name and the user name. The user id later shows
		// up in URLs, e.g. `user_id=1001` in the violation link.
		dp().setLoginUserName(user);
		dp().setUserName(user);
		dp().setUserid(userid);
		// `setup()` runs create, start and resume, so the menu's start-up work is already under
		// way on return. Callers needing the instance call `get()`.
		return Robolectric.buildActivity(MainMenuActivity.class, new Intent()).setup();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent started(Activity a, Class<?> expected) {
		// `getNextStartedActivity` removes the intent it returns, so successive calls match
		// successive clicks in order. A repeat call for the same click would find nothing.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Keeps every dialog shown so far whose content holds the given id, in the order Robolectric
	 * recorded them. The id tells dialog kinds apart, e.g. `cb_never` marks the phone-binding
	 * prompt and `btn_join` a campaign dialog.
	 */
	private static List<Dialog> shownWith(int id) {
		List<Dialog> found = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(id) != null) {
				found.add(d);
			}
		}
		return found;
	}

	private static boolean accountLoaded() {
		// The key must be spelled exactly as in `noAccountYet`, `"session_acount"`, or this never
		// turns true.
		return SessionManager.getInstance().getData("session_acount") != null;
	}

	@Test
	public void afterLoginShowsWeatherBannerAndBadgeAndReportsDevice() throws Exception {
		// The fix is set before login so the menu can ask for weather. The stored pair reads
		// `"39.95_116.3"` because the double 116.30 prints as 116.3.
		locate(39.95, 116.30);
		MainMenuActivity main = loginToMainMenu("zhangwei", "zw123456");
		// All conditions are polled together because weather, account, banner, download link and
		// device report arrive from separate requests in no fixed order.
		waitFor(() -> "北京市".equals(text(main, R.id.tv_city)) && accountLoaded()
				&& main.findViewById(R.id.iv_default_ad).getVisibility() == View.GONE
				&& dp().getString("sogou_download") != null && server.lastRequest("C1001") != null);
		assertEquals("8°C", text(main, R.id.tv_temperature));
		assertEquals("39.95_116.3", dp().getLatLon());
		assertEquals(JPushInterface.getRegistrationID(main), server.lastRequest("C1001").field("deviceno"));
		assertEquals(server.getBaseUrl() + "/files/sogounav.apk", dp().getString("sogou_download"));
		assertEquals("13800138001", dp().getPhone());
		// This account has phone 13800138001 stored, so no binding prompt may appear.
		assertTrue(shownWith(R.id.cb_never).isEmpty());
		// the banner's first picture, drawn by the server
		ViewPager vp = (ViewPager) main.findViewById(R.id.vp_advertise);
		// `instantiateItem` gives the page view at the current position. Its drawable turns into a
		// `BitmapDrawable` only once the picture is loaded, hence the wait before reading its
		// width.
		ImageView first = (ImageView) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem());
		waitFor(() -> first.getDrawable() instanceof BitmapDrawable);
		assertEquals(720, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
		// the two campaigns of the login are unread messages
		assertEquals("2", text(main, R.id.tv_message));

		// Each click is checked right away because `started` consumes the intent it reads.
		main.findViewById(R.id.info_layout).performClick();
		started(main, WeatherActivity.class);
		main.findViewById(R.id.tv_message).performClick();
		started(main, PushMessageActivity.class);
	}

	@Test
	public void eachCampaignDialogJoinsItsOwnCampaign() throws Exception {
		MainMenuActivity main = loginToMainMenu("zhangwei", "zw123456");
		// Two campaign dialogs, in the order they were shown. Only index 0 is checked for its time
		// line.
		List<Dialog> dialogs = shownWith(R.id.btn_join);
		assertEquals(2, dialogs.size());
		assertEquals("活动时间：03-01至05-31", ((TextView) dialogs.get(0).findViewById(R.id.tv_time)).getText().toString());

		// the later dialog (no draw page yet) first, then the earlier one
		dialogs.get(1).findViewById(R.id.btn_join).performClick();
		// A campaign without a draw page shows this toast instead of starting a screen.
		waitFor(() -> ShadowToast.showedToast("活动即将开始！"));
		dialogs.get(0).findViewById(R.id.btn_join).performClick();
		// A one-slot array lets the lambda keep the intent it polled, since a lambda cannot assign
		// a local variable.
		Intent[] page = new Intent[1];
		waitFor(() -> (page[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(ActivityActivity.class.getName(), page[0].getComponent().getClassName());
		assertEquals("春季保养季", page[0].getStringExtra("title"));
		assertEquals("101", page[0].getStringExtra("id"));
		// The URL is the base URL plus the lottery file, with the campaign id 101 repeated as the
		// `activityId` query.
		assertEquals(server.getBaseUrl() + "/files/lottery_101.html?activityId=101", page[0].getStringExtra("url"));
	}

	@Test
	public void unboundPhoneAsksToBindUntilToldNotTo() throws Exception {
		// User 1002 has no bound phone, so the menu raises the binding prompt by itself.
		MainMenuActivity main = openAs("lina", "1002").get();
		waitFor(() -> !shownWith(R.id.cb_never).isEmpty());
		Dialog ask = shownWith(R.id.cb_never).get(0);
		assertTrue(ask instanceof BindPhoneDialog);
		// `cb_never` is ticked before `yes`, so the refusal is stored even though the bind screen
		// is still opened.
		ask.findViewById(R.id.cb_never).performClick();
		ask.findViewById(R.id.yes).performClick();
		started(main, BindPhoneActivity.class);

		// Clears the account so the wait below covers the second menu's own fetch.
		noAccountYet();
		openAs("lina", "1002");
		waitFor(MainMenuTest::accountLoaded);
		// `getShownDialogs` still holds the first prompt, so a size of 1 means the reopened menu
		// added none. Phone status `"0"` shows the phone is still unbound, so the tick alone kept
		// the prompt away.
		assertEquals(1, shownWith(R.id.cb_never).size());
		assertEquals("0", ((AccountResponseModel) SessionManager.getInstance().getData("session_acount")).getPhoneStatus());
	}

	@Test
	public void newerVersionAfterAutoLoginAsksToUpdate() throws Exception {
		// The description uses `"____"` as a line break: `"新功能____修复问题"` is shown as two lines, as
		// asserted below. The finally block restores the 1.0 values so later tests see no update.
		server.setVersion("9.9", "/files/weiwang-9.9.apk", "新功能____修复问题", "1");
		try {
			// The test relies on the auto-login flag being set when the menu opens.
			dp().setAutoLogin(true);
			MainMenuActivity main = openAs("zhangwei", "1001").get();
			waitFor(() -> !shownWith(R.id.tv_version_describe).isEmpty());
			Dialog update = shownWith(R.id.tv_version_describe).get(0);
			assertEquals("新功能\n修复问题", ((TextView) update.findViewById(R.id.tv_version_describe)).getText().toString());
			// The prompt cannot be dismissed by cancelling. Pressing `no` finishes the menu.
			assertFalse(shadowOf(update).isCancelable());
			update.findViewById(R.id.no).performClick();
			assertTrue(main.isFinishing());
		} finally {
			server.setVersion("1.0", "/files/weiwang-1.0.apk", "1. 首页天气显示优化____2. 修复已知问题", "2");
		}
	}

	@Test
	public void bannerOpensWebPageOrVideoAndRecordsTheClick() throws Exception {
		MainMenuActivity main = openAs("zhangwei", "1001").get();
		// The default picture hides once the banner has loaded, so the adapter has pages to build.
		waitFor(() -> main.findViewById(R.id.iv_default_ad).getVisibility() == View.GONE);
		ViewPager vp = (ViewPager) main.findViewById(R.id.vp_advertise);
		((View) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem())).performClick();
		Intent web = started(main, WebCommonActivity.class);
		assertEquals("广告", web.getStringExtra("title"));
		assertEquals(server.getBaseUrl() + "/files/ad_201.html", web.getStringExtra("url"));
		// Tapping a banner item stores a user-operation record named by the ad id, here 201.
		assertTrue(ALSDataPreferences.getInstance(main).getUserOperate().contains("\"name\":\"201\""));

		((View) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem() + 2)).performClick();
		assertEquals(server.getBaseUrl() + "/files/ad_203.mp4", started(main, VideoActivity.class).getStringExtra("url"));
	}

	@Test
	public void weatherIsThatOfTheNearestCityOrNone() throws Exception {
		// no fix yet: no weather is asked for
		backend.Request before = server.lastRequest("C1019");
		openAs("zhangwei", "1001");
		waitFor(MainMenuTest::accountLoaded);
		assertTrue(before == server.lastRequest("C1019"));
		// The waiting dialog was created but is hidden once loading ends.
		assertFalse(shownWith(R.id.iv_waiting).get(0).isShowing());

		// Each new fix is followed by a freshly opened menu, which asks for weather again.
		locate(31.2, 121.5);
		MainMenuActivity shanghai = openAs("zhangwei", "1001").get();
		waitFor(() -> "上海市".equals(text(shanghai, R.id.tv_city)));
		assertEquals("适宜洗车\n较适宜出行", text(shanghai, R.id.tv_wash_num));

		// A fix far from any listed city yields the fallback text, yet the request is still sent
		// with the given latitude.
		locate(48.85, 2.35);
		MainMenuActivity far = openAs("zhangwei", "1001").get();
		waitFor(() -> "未获取到天气信息".equals(text(far, R.id.tv_city)));
		assertEquals("48.85", server.lastRequest("C1019").field("lat"));
	}

	@Test
	public void statisticsUploadClearsTheStoreOnlyOnSuccess() throws Exception {
		// The store and `UserMessageManagerImpl` share the application context, so records pushed
		// here are what the menu uploads.
		ALSDataPreferences store = ALSDataPreferences.getInstance(RuntimeEnvironment.getApplication());
		UserMessageManagerImpl stats = new UserMessageManagerImpl(RuntimeEnvironment.getApplication(), false);
		stats.initAppTime();
		stats.pushOtherApp("搜狗导航");
		ActivityController<MainMenuActivity> main = openAs("zhangwei", "1001");
		// The wait ends only after both the C1099 upload is recorded and the store is empty, i.e.
		// after a successful upload cleared it.
		waitFor(() -> server.lastRequest("C1099") != null && store.getUserOperate().isEmpty());
		JsonObject sent = server.lastRequest("C1099").body;
		assertEquals("zhangwei", sent.get("username").getAsString());
		assertEquals("搜狗导航", sent.getAsJsonArray("userOperate").get(0).getAsJsonObject().get("name").getAsString());
		// a new session is pending
		assertFalse(store.getBoolean("upload", true));

		// the upload on leaving fails while the server can't be reached: the records stay
		stats.pushAdvertise("202");
		String host = ZURL.CUSTOM_SERVER_HOST;
		// Port 1 on loopback refuses connections, so the upload fired while the menu is torn down
		// fails. The finally block restores the host for later tests.
		ZURL.CUSTOM_SERVER_HOST = "http://127.0.0.1:1";
		try {
			main.pause().stop().destroy();
		} finally {
			ZURL.CUSTOM_SERVER_HOST = host;
		}
		assertTrue(store.getUserOperate().contains("\"name\":\"202\""));
	}

	@Test
	public void sessionEndCountsTimeSinceAResumeWithoutEffectTime() throws Exception {
		UserMessageManagerImpl stats = new UserMessageManagerImpl(RuntimeEnvironment.getApplication(), false);
		UserMessageBean session = stats.initAppTime();
		stats.saveOrUpdateBean(session, 1);   // a screen resumed: an end time, no effect time yet
		// The 5 ms sleep between the two updates is the lower bound the effect-time assertion
		// checks.
		Thread.sleep(5);
		stats.saveOrUpdateBean(session, 3);   // the main menu is destroyed
		assertTrue(Long.parseLong(session.getEffectTime()) >= 5);
	}

	@Test
	public void secondBackWithinTwoSecondsExits() throws Exception {
		MainMenuActivity main = openAs("zhangwei", "1001").get();
		// One event is reused for both presses. The first is consumed and only shows the toast.
		// The second, made at once and so well inside two seconds, finishes the menu.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void tabsAndBottomButtonsOpenTheirScreens() throws Exception {
		// The fix and the stored phone feed the driver link, which must end with
		// `lng=116.3&lat=39.95` and the phone.
		locate(39.95, 116.30);
		dp().setPhone("13800138001");
		MainMenuActivity main = openAs("zhangwei", "1001").get();
		// The link URLs read the stored lat/lon, so clicks must wait until it is written.
		waitFor(() -> "39.95_116.3".equals(dp().getLatLon()));

		// Switching tabs swaps fragments, so the tab's rows exist only after the wait.
		main.findViewById(R.id.rb_buttom_service).performClick();
		waitFor(() -> main.findViewById(R.id.ll_weizhang) != null);
		main.findViewById(R.id.ll_weizhang).performClick();
		Intent violation = started(main, WebCommonActivity.class);
		assertEquals(main.getString(R.string.menu_violation), violation.getStringExtra("title"));
		assertTrue(violation.getStringExtra("url").startsWith("http://wap.cx580.com/illegal?user_id=1001&"));
		main.findViewById(R.id.ll_peijian).performClick();
		assertTrue(started(main, WebCommonActivity.class).getStringExtra("url").contains("usedPartsH5.html"));
		main.findViewById(R.id.ll_baodian).performClick();
		assertTrue(started(main, WebCommonActivity.class).getStringExtra("url").contains("travelBookH5.html"));
		main.findViewById(R.id.ll_driver).performClick();
		assertTrue(started(main, WebCommonActivity.class).getStringExtra("url")
				.endsWith("&lng=116.3&lat=39.95&from=YOUR_PARTNER_ID&phone=13800138001"));

		main.findViewById(R.id.rb_buttom_first).performClick();
		waitFor(() -> main.findViewById(R.id.ll_kefu) != null);
		main.findViewById(R.id.ll_kefu).performClick();
		// Unlike `started`, `next` hands back the opened screen itself, so its views can be read.
		CustomerServiceActivity service = next(main, CustomerServiceActivity.class);
		assertEquals(main.getString(R.string.home_customer_phone), text(service, R.id.tv_customer_phone));
		main.findViewById(R.id.ll_rescue).performClick();
		started(main, VehicleRescueActivity.class);
		main.findViewById(R.id.ll_agency).performClick();
		AgencyActivity agency = next(main, AgencyActivity.class);
		// The agency list fills from a request, hence the wait for its four rows.
		waitFor(() -> ((ListView) agency.findViewById(R.id.lv_agency)).getAdapter().getCount() == 4);
		main.findViewById(R.id.ll_repair).performClick();
		started(main, MaintainActivity.class);

		// The bottom buttons stay on the menu itself, so they work from any tab.
		main.findViewById(R.id.btn_buttom_setting).performClick();
		SetUpActivity settings = next(main, SetUpActivity.class);
		assertEquals("设置", text(settings, R.id.title_name));
		main.findViewById(R.id.btn_buttom_wode).performClick();
		started(main, InformationActivity.class);
	}

	@Test
	public void popupsOpenTheirScreensAndDataTabShowsItsRows() throws Exception {
		MainMenuActivity main = openAs("zhangwei", "1001").get();
		ImageView button = new ImageView(main);
		// `ids` and `screens` are parallel arrays. Index 2, the e-driving item, opens a generic
		// web screen whose title is checked.
		int[] ids = { R.id.iv_weather, R.id.iv_customer_service, R.id.iv_edriving, R.id.iv_regulation, R.id.iv_assistant };
		Class<?>[] screens = { WeatherActivity.class, CustomerServiceActivity.class, WebCommonActivity.class,
				ViolationActivity.class, VehicleRescueActivity.class };
		for (int i = 0; i < ids.length; i++) {
			// A new popup is shown on each pass and the latest popup window is read, so exactly
			// one item is clicked per popup.
			MainMenuPopup popup = new MainMenuPopup(main, button, false);
			popup.showWindow();
			View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			content.findViewById(ids[i]).performClick();
			Intent intent = started(main, screens[i]);
			if (screens[i] == WebCommonActivity.class) {
				assertEquals("E代驾", intent.getStringExtra("title"));
			}
		}

		TextView more = new TextView(main);
		// Shown twice because each item is clicked on a fresh popup.
		new MainTopPupup(main, more).show();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_luntai).performClick();
		started(main, LuntaiActivity.class);
		new MainTopPupup(main, more).show();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_baojiazuche).performClick();
		assertEquals("宝驾租车", started(main, WebCommonActivity.class).getStringExtra("title"));

		// The data fragment is put in place directly. `executePendingTransactions` makes its rows
		// exist before the lookups.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FragmentData()).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		for (int id : new int[] { R.id.ll_distance, R.id.ll_huanbao, R.id.ll_dianliang }) {
			assertTrue(main.findViewById(id) instanceof LinearLayout);
		}
		// Every earlier intent was consumed, so null shows the data tab started nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
