/*
 * Drives the account screens end to end under Robolectric against the test server. It covers the
 * hub reached from the main menu, profile, avatar, vehicle, insurance, usual 4S shop, score
 * history, phone binding, gifts, password change, wallpaper, version check with feedback, and
 * settings. Every test gets a freshly seeded server. Helpers either log in through the real login
 * screen (mainMenu, hub) or write the prefs and session that a login leaves (loggedIn) and then
 * open a screen directly. Results are checked on screen, in the prefs and session, and in the last
 * request body the server recorded for each request code.
 */
package cn.torderix.mobile.weiwang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.model.response.AccountResponseModel;
import cn.torderix.mobile.weiwang.ui.AddCityActivity;
import cn.torderix.mobile.weiwang.ui.Most4SShopActivity;
import cn.torderix.mobile.weiwang.ui.WebCommonActivity;
import cn.torderix.mobile.weiwang.ui.account.AboutAppActivity;
import cn.torderix.mobile.weiwang.ui.account.BackgroundChangeActivity;
import cn.torderix.mobile.weiwang.ui.account.BackgroundSelectedActivity;
import cn.torderix.mobile.weiwang.ui.account.BasicInformationActivity;
import cn.torderix.mobile.weiwang.ui.account.BindPhoneActivity;
import cn.torderix.mobile.weiwang.ui.account.FeedBackActivity;
import cn.torderix.mobile.weiwang.ui.account.InformationActivity;
import cn.torderix.mobile.weiwang.ui.account.InsuranceInformationActivity;
import cn.torderix.mobile.weiwang.ui.account.MyGiftActivity;
import cn.torderix.mobile.weiwang.ui.account.MyScoreActivity;
import cn.torderix.mobile.weiwang.ui.account.PwdChangedActivity;
import cn.torderix.mobile.weiwang.ui.account.ScoreRuleActivity;
import cn.torderix.mobile.weiwang.ui.account.SetUpActivity;
import cn.torderix.mobile.weiwang.ui.account.SettingActivity;
import cn.torderix.mobile.weiwang.ui.account.VehicleInformationActivity;
import cn.torderix.mobile.weiwang.ui.account.VersionDetectionActivity;
import cn.torderix.mobile.weiwang.ui.home.MainMenuActivity;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;
import cn.torderix.mobile.weiwang.ui.maintain.insurance.InsuranceServiceActivity;
import cn.torderix.mobile.weiwang.zhttp.ZURL;

import backend.RegisterGroup;
import backend.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

	/** Each test starts from the seeded server state (the saves here change it). */
	@Before
	public void freshServer() {
		// The old server is stopped before its replacement starts. ZURL is then pointed at the new
		// base URL, since the new instance need not listen where the old one did.
		server.stop();
		server = new StandInServer();
		server.start();
		ZURL.CUSTOM_SERVER_HOST = server.getBaseUrl();
	}

	private static DataPreferences dp() {
		return MyApplication.getInstance().getDataPreferences();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs whatever the click posted, so its effects are visible once
		// tap returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * If the wait ends with an AssertionError, the latest toast is compared instead, so the
	 * failure reports the text that was actually shown.
	 */
	private static void toast(String text) throws Exception {
		try {
			waitFor(() -> ShadowToast.showedToast(text));
		} catch (AssertionError e) {
			assertEquals(text, ShadowToast.getTextOfLatestToast());
		}
	}

	private static Intent started(Activity a) throws Exception {
		// The one-element array lets the lambda keep the intent it found. getNextStartedActivity
		// removes the intent it returns, so each call yields the next started activity.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	private static String selected(Activity a, int id) {
		// String.valueOf turns a missing selection into "null", so a comparison with item text
		// just fails instead of throwing.
		return String.valueOf(((Spinner) a.findViewById(id)).getSelectedItem());
	}

	/** Logs in through the login screen and opens the main menu, which keeps the account in the session. */
	private static MainMenuActivity mainMenu(String user, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The form is filled only after the freshly started login screen has put TIME into the
		// session.
		waitFor(() -> SessionManager.getInstance().getData("TIME") != null);
		type(login, R.id.user_name, user);
		type(login, R.id.user_pwd, password);
		tap(login, R.id.land);
		// The main menu is built from the exact intent the login screen started, and it is only
		// created at this point, so the orientation can be set before it starts.
		ActivityController<MainMenuActivity> c = Robolectric.buildActivity(MainMenuActivity.class, started(login)).create();
		// as on a device, where the manifest's portrait orientation is the requested one
		c.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		MainMenuActivity main = c.start().postCreate(null).resume().visible().get();
		// The helper returns only once the main menu has stored the account in the session, which
		// later screens read.
		waitFor(() -> SessionManager.getInstance().getData("session_acount") != null);
		return main;
	}

	/** The account hub from the main menu's "my" button. */
	private static InformationActivity hub(String user, String password) throws Exception {
		MainMenuActivity main = mainMenu(user, password);
		tap(main, R.id.btn_buttom_wode);
		return next(main, InformationActivity.class);
	}

	/** The prefs and session as a login of zhangwei leaves them, for the screens reached later. */
	private static void loggedIn() {
		dp().setLoginUserName("zhangwei");
		dp().setUserName("zhangwei");
		dp().setUserPassword("zw123456");
		dp().setUserid("1001");
		SessionManager.getInstance().setData("PASSWORD", "zw123456");
		// The prefs and session are written directly to match what logging in as zhangwei leaves
		// behind, so no login screen runs on this path.
		CityHelper.getInstance(RuntimeEnvironment.getApplication()).initData();
	}

	private static <T extends Activity> T open(Class<T> cls) {
		// Each screen gets an explicit intent that names its own class.
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	private static String day(long ms) {
		// Turns epoch milliseconds into the yyyy-MM-dd text the screens are expected to show,
		// using the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(ms);
	}

	@Test
	public void hubShowsTheSummaryAndEachRowOpensItsScreen() throws Exception {
		InformationActivity hub = hub("zhangwei", "zw123456");
		// This waits until the account reply has filled in the car name before the other summary
		// rows are read.
		waitFor(() -> text(hub, R.id.tv_car_name).length() > 0);
		assertEquals("zhangwei", text(hub, R.id.tv_name));
		assertEquals("京A12345 纯电轿车", text(hub, R.id.tv_car_name));
		assertEquals("中国人保", text(hub, R.id.tv_insurance_name));
		assertEquals("北京朝阳新能源4S店", text(hub, R.id.tv_shop4s_name));
		waitFor(() -> ((ImageView) hub.findViewById(R.id.account_information_header)).getDrawable() != null);

		int[] rows = { R.id.btn_myinfo, R.id.btn_myscore, R.id.btn_mygift, R.id.btn_carInfo, R.id.btn_insurance,
				R.id.btn_shop4s, R.id.btn_bind_phone, R.id.btn_about, R.id.btn_changePwd, R.id.btn_help };
		Class<?>[] screens = { BasicInformationActivity.class, MyScoreActivity.class, MyGiftActivity.class,
				VehicleInformationActivity.class, InsuranceInformationActivity.class, Most4SShopActivity.class,
				BindPhoneActivity.class, AboutAppActivity.class, PwdChangedActivity.class, BackgroundChangeActivity.class };
		// rows[i] and screens[i] are paired by index. Each tap must start an activity, and the
		// matching screen must set up from the intent that was started.
		for (int i = 0; i < rows.length; i++) {
			tap(hub, rows[i]);
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started(hub)).setup();
		}
		// The more button opens a popup window, which is looked up as the application's latest
		// popup.
		tap(hub, R.id.tv_main_more);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void profileLoadsSavesAndShowsTheChangeOnReopening() throws Exception {
		loggedIn();
		BasicInformationActivity basic = open(BasicInformationActivity.class);
		// Both spinners showing the loaded labels shows that the profile reply has been applied to
		// the form.
		waitFor(() -> "信息技术".equals(selected(basic, R.id.base_sp_business)) && "技术人员".equals(selected(basic, R.id.base_sp_job)));
		assertEquals("张伟", text(basic, R.id.base_information_name));
		assertTrue(((RadioButton) basic.findViewById(R.id.base_male)).isChecked());
		assertEquals("北京市", text(basic, R.id.base_address));
		assertEquals(day(454953600000L), text(basic, R.id.base_birthday));

		type(basic, R.id.base_information_name, "张大伟");
		tap(basic, R.id.base_married_no);
		pick(basic, R.id.base_sp_job, "管理人员");
		tap(basic, R.id.base_address);
		Intent city = started(basic);
		assertEquals(AddCityActivity.class.getName(), city.getComponent().getClassName());
		// The city chosen by AddCityActivity comes back as a name and a code under request code
		// 101.
		shadowOf(basic).receiveResult(city, 101, new Intent().putExtra("checked_city", "南京市").putExtra("checked_city_code", "320100"));
		tap(basic, R.id.bt_save);
		toast("修改成功");
		// The job picked as "管理人员" is sent as profession "2", so the request carries a code and
		// not the label.
		assertEquals("2", server.lastRequest("C1007").body.get("profession").getAsString());

		// Reopening the screen loads the profile again from the server, so the changed values
		// prove the save reached it.
		BasicInformationActivity again = open(BasicInformationActivity.class);
		waitFor(() -> "管理人员".equals(selected(again, R.id.base_sp_job)));
		assertEquals("张大伟", text(again, R.id.base_information_name));
		assertEquals("南京市", text(again, R.id.base_address));
		assertTrue(((RadioButton) again.findViewById(R.id.base_married_no)).isChecked());
	}

	@Test
	public void avatarFromTheGalleryIsCroppedUploadedAndShownOnTheHub() throws Exception {
		loggedIn();
		InformationActivity hub = open(InformationActivity.class);
		tap(hub, R.id.btn_myinfo);
		Intent toBasic = started(hub);
		BasicInformationActivity basic = Robolectric.buildActivity(BasicInformationActivity.class, toBasic).setup().get();
		// On the photo dialog the negative button leads to the gallery, as the ACTION_PICK check
		// below confirms. The positive button leads to the camera.
		tap(basic, R.id.base_information_header);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent gallery = started(basic);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(basic).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = started(basic);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request asks for an output width of 150, and the returned bitmap is 150 by 150
		// to match.
		assertEquals(150, crop.getIntExtra("outputX", 0));
		shadowOf(basic).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		toast("上传头像成功");
		String url = dp().getUrl();
		// The uploaded image's URL is kept in the prefs and must sit under the server's files path
		// with the head_zhangwei_ prefix.
		assertTrue(url, url.startsWith(server.getBaseUrl() + "/files/head_zhangwei_"));
		waitFor(() -> ((ImageView) basic.findViewById(R.id.base_information_header)).getDrawable() != null);
		// a camera shot is kept as a file for the cropper
		tap(basic, R.id.base_information_header);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent camera = started(basic);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera hands back a bitmap in "data". The screen writes it to a file and starts the
		// cropper on that file, whose path is checked below.
		shadowOf(basic).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
		Uri shot = started(basic).getData();
		assertTrue(shot.getPath(), shot.getPath().endsWith("/cltx/phonelink/head/head.jpg") && new File(shot.getPath()).exists());

		tap(basic, R.id.base_title_back);
		// The two activities were built separately, so the profile screen's result is handed to
		// the hub by hand, together with the intent that opened the profile screen.
		shadowOf(hub).receiveResult(toBasic, shadowOf(basic).getResultCode(), shadowOf(basic).getResultIntent());
		waitFor(() -> ((ImageView) hub.findViewById(R.id.account_information_header)).getDrawable() != null);
		// the next login's account carries it
		dp().setUrl(null);
		// The URL is cleared before this login, so the equality below shows that the login
		// restored it from the account.
		mainMenu("zhangwei", "zw123456");
		assertEquals(url, dp().getUrl());
	}

	@Test
	public void logoutTurnsAutoLoginOffAndOpensLogin() throws Exception {
		loggedIn();
		// Auto-login is switched on first so that the false check below shows logout turned it
		// off.
		dp().setAutoLogin(true);
		BasicInformationActivity basic = open(BasicInformationActivity.class);
		tap(basic, R.id.btn_title_right);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), started(basic).getComponent().getClassName());
		assertFalse(dp().isAutoLogin());
		assertTrue(basic.isFinishing());
	}

	@Test
	public void vehicleNeedsAModelAndItsSaveIsSeenOnTheHub() throws Exception {
		loggedIn();
		InformationActivity hub = open(InformationActivity.class);
		tap(hub, R.id.btn_carInfo);
		VehicleInformationActivity car = Robolectric.buildActivity(VehicleInformationActivity.class, started(hub)).setup().get();
		waitFor(() -> "标准版".equals(selected(car, R.id.car_configuration)));
		assertEquals("纯电轿车", selected(car, R.id.car_model));
		assertEquals("京", selected(car, R.id.spinner_car_plate));
		assertEquals("A12345", text(car, R.id.car_plate_num));
		assertEquals(day(1653019200000L), text(car, R.id.date_buy_car));

		// Picking the placeholder model makes save refuse with a toast before anything is sent.
		pick(car, R.id.car_model, "请选择");
		tap(car, R.id.bt_save);
		toast("请选择车型");
		pick(car, R.id.car_model, "纯电SUV");
		pick(car, R.id.car_configuration, "尊享版");
		type(car, R.id.car_plate_num, "B67890");
		tap(car, R.id.bt_save);
		toast("修改成功");
		// The hub opened earlier is not rebuilt, so its car name has to update by itself after the
		// save.
		waitFor(() -> "京B67890 纯电SUV".equals(text(hub, R.id.tv_car_name)));
		// The model "纯电SUV" with the configuration "尊享版" is sent as carModelTypeId "1202".
		assertEquals("1202", server.lastRequest("C1017").body.get("carModelTypeId").getAsString());
	}

	/**
	 * Builds one character per box in the order listed, x for ticked and - for not. For example
	 * "-x-x----" means only check_item2 and check_item4 are ticked.
	 */
	private static void assertTicked(Activity a, String expected) {
		int[] boxes = { R.id.check_all, R.id.check_item2, R.id.check_item3, R.id.check_item4, R.id.check_item5,
				R.id.check_item6, R.id.check_item7, R.id.check_item8 };
		StringBuilder ticked = new StringBuilder();
		for (int box : boxes) {
			ticked.append(((CheckBox) a.findViewById(box)).isChecked() ? 'x' : '-');
		}
		assertEquals(expected, ticked.toString());
	}

	@Test
	public void insuranceItemsAreSentAsCodesAndLoadBack() throws Exception {
		loggedIn();
		InsuranceServiceActivity service = open(InsuranceServiceActivity.class);
		tap(service, R.id.btn_insurance_information);
		InsuranceInformationActivity ins = next(service, InsuranceInformationActivity.class);
		waitFor(() -> "中国人保".equals(text(ins, R.id.insurance_name)));
		assertEquals(day(1740801600000L), text(ins, R.id.policy_date_start));
		assertEquals(day(1772251200000L), text(ins, R.id.policy_date_end));
		assertTicked(ins, "-x-x----");

		tap(ins, R.id.check_all);
		// Tapping check_all ticks every box, including the ones that were ticked already.
		assertTicked(ins, "xxxxxxxx");
		// Unticking item2 then saving gives the "items" body below, and after reloading both
		// check_all and item2 come back unticked.
		tap(ins, R.id.check_item2);
		type(ins, R.id.insurance_name, "平安保险");
		tap(ins, R.id.bt_new_save);
		toast("修改成功");
		// The items are sent as one comma-led string of codes, and this exact value is what the
		// reload below must turn back into ticks.
		assertEquals(",2,4,5,6,7,8,9", server.lastRequest("C1010").body.get("items").getAsString());

		InsuranceInformationActivity again = open(InsuranceInformationActivity.class);
		waitFor(() -> "平安保险".equals(text(again, R.id.insurance_name)));
		assertTicked(again, "--xxxxxx");
	}

	@Test
	public void usualShopIsPickedFromTheListAndShownOnTheHub() throws Exception {
		InformationActivity hub = hub("zhangwei", "zw123456");
		tap(hub, R.id.btn_shop4s);
		Most4SShopActivity shops = Robolectric.buildActivity(Most4SShopActivity.class, started(hub)).setup().get();
		pick(shops, R.id.spinner_province, "北京市");
		pick(shops, R.id.spinner_city, "北京市");
		ListView list = (ListView) shops.findViewById(R.id.list_item);
		// Rows are read only after the list for the chosen city has filled to four entries.
		waitFor(() -> list.getCount() == 4);
		// Clicking position 2 opens the confirm popup. Its name field must show the shop at that
		// row before yes is tapped.
		shadowOf(list).performItemClick(2);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("北京海淀新能源4S店", ((TextView) popup.findViewById(R.id.car4s_name)).getText().toString());
		popup.findViewById(R.id.yes).performClick();
		toast("选择成功");
		waitFor(() -> "北京海淀新能源4S店".equals(text(hub, R.id.tv_shop4s_name)));
		// Confirming the shop also updates the session account's company id, here to "402", and
		// the hub reads its shop row from that account.
		assertEquals("402", ((AccountResponseModel) SessionManager.getInstance().getData("session_acount")).getCompanyId());
	}

	private static String row(ListView list, int position, int id) {
		// Asking the adapter for a new row view lets any position be read, whether or not it is
		// laid out on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Taps the list's "more" footer and waits for that page's reply. */
	private static void loadMore(ListView list) throws Exception {
		// The last adapter position is the footer, and its first child is the text that gets
		// tapped. The wait ends when that text reads "查看更多" again after the page's reply.
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		more.performClick();
		waitFor(() -> "查看更多".equals(more.getText().toString()));
	}

	@Test
	public void scoreShowsTheTotalAndPagesTheHistory() throws Exception {
		InformationActivity hub = hub("zhangwei", "zw123456");
		tap(hub, R.id.btn_myscore);
		MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class, started(hub)).setup().get();
		ListView list = (ListView) score.findViewById(R.id.lv_myscore);
		// The first page gives 12 rows, and the total score must read 1110.
		waitFor(() -> "1110".equals(text(score, R.id.tv_score_number)) && list.getCount() == 12);
		assertEquals("维保预约成功", row(list, 1, R.id.tv_type));
		assertEquals("2024-12-20 17:10:00", row(list, 1, R.id.tv_date));
		// The second page adds two rows, taking the count from 12 to 14.
		loadMore(list);
		assertEquals(14, list.getCount());
		assertEquals("客户注册", row(list, 12, R.id.tv_type));
		// A third page still asks the server for page "3", but it adds nothing, so the count stays
		// at 14.
		loadMore(list);
		assertEquals("3", server.lastRequest("BQXNY0012").body.get("page").getAsString());
		assertEquals(14, list.getCount());

		// The second tab reloads the list with its own four rows, where the exchange entry shows
		// -300.
		tap(score, R.id.rb_select2);
		waitFor(() -> list.getCount() == 4);
		assertEquals("兑换", row(list, 1, R.id.tv_type));
		assertEquals("-300", row(list, 1, R.id.tv_increment));
		tap(score, R.id.btn_title_right);
		next(score, ScoreRuleActivity.class);
	}

	@Test
	public void unboundUserBindsThePhoneFromTheScorePromptAndGetsTheGift() throws Exception {
		InformationActivity hub = hub("lina", "ln654321");
		tap(hub, R.id.btn_myscore);
		MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class, started(hub)).setup().get();
		// For an account whose phone is not bound, the score screen opens a prompt. Its yes button
		// starts binding with BIND_FROM set to 1 and finishes the score screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		Intent toBind = started(score);
		assertEquals(1, toBind.getIntExtra(BindPhoneActivity.BIND_FROM, 0));
		assertTrue(score.isFinishing());

		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, toBind).setup().get();
		type(bind, R.id.et_phone, "1360013600");
		tap(bind, R.id.btn_yanzheng);
		// The ten-digit number is rejected on the spot, which is why the toast is read without
		// waiting. The eleven-digit number that follows is sent.
		assertEquals("请输入您正确的手机号", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.et_phone, "13600136006");
		tap(bind, R.id.btn_yanzheng);
		toast("获取验证码成功");
		// RegisterGroup.lastSmsCode supplies the code the server issued for this number.
		type(bind, R.id.et_phone_sms, RegisterGroup.lastSmsCode("13600136006"));
		type(bind, R.id.et_password, "ln654321");
		tap(bind, R.id.btn_submit);
		// Because binding began from the score prompt, finishing it returns to MyScoreActivity,
		// where the bonus raises the score to 1000.
		Intent back = started(bind);
		assertEquals(MyScoreActivity.class.getName(), back.getComponent().getClassName());
		MyScoreActivity after = Robolectric.buildActivity(MyScoreActivity.class, back).setup().get();
		waitFor(() -> "1000".equals(text(after, R.id.tv_score_number)));
		assertEquals("1", ((AccountResponseModel) SessionManager.getInstance().getData("session_acount")).getPhoneStatus());

		// a later login finds the phone bound
		SessionManager.getInstance().setData("session_acount", null);
		// The session account is dropped first, so this login has to fetch the account again, and
		// it must report the phone as bound.
		mainMenu("lina", "ln654321");
		assertEquals("1", ((AccountResponseModel) SessionManager.getInstance().getData("session_acount")).getPhoneStatus());
	}

	@Test
	public void giftsAreListedByStatusAndOpenTheirPage() throws Exception {
		loggedIn();
		MyGiftActivity gifts = open(MyGiftActivity.class);
		ListView list = (ListView) gifts.findViewById(R.id.lv_gift);
		waitFor(() -> list.getCount() == 3);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("一等奖:免费洗车一次", ((TextView) first.findViewById(R.id.tv_gift_title)).getText().toString());
		// Title colours follow each gift's status: wine_red for the first row and gray for the
		// second.
		assertEquals(gifts.getResources().getColor(R.color.wine_red), ((TextView) first.findViewById(R.id.tv_gift_title)).getCurrentTextColor());
		View used = list.getAdapter().getView(1, null, list);
		assertEquals(gifts.getResources().getColor(R.color.gray), ((TextView) used.findViewById(R.id.tv_gift_title)).getCurrentTextColor());
		first.findViewById(R.id.rl_bg).performClick();
		Intent web = started(gifts);
		assertEquals(WebCommonActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("礼品详情", web.getStringExtra("title"));
		assertEquals(server.getBaseUrl() + "/files/gift_xc20240502.html", web.getStringExtra("url"));
	}

	@Test
	public void passwordChangeChecksItsRulesAndLaterRequestsUseTheNewPassword() throws Exception {
		loggedIn();
		PwdChangedActivity pwd = open(PwdChangedActivity.class);
		// The checks answer in a fixed order. An empty old password is flagged on its field, then
		// a new password of the wrong length, then a mismatch toast. A wrong old password passes
		// these local checks and is refused by the server.
		tap(pwd, R.id.bt_save);
		assertEquals("请输入正确的原密码", String.valueOf(((TextView) pwd.findViewById(R.id.old_pwd)).getError()));
		type(pwd, R.id.old_pwd, "zw123456");
		tap(pwd, R.id.bt_save);
		assertEquals("密码长度1到30位", String.valueOf(((TextView) pwd.findViewById(R.id.new_pwd)).getError()));
		type(pwd, R.id.new_pwd, "new2024");
		type(pwd, R.id.new_pwd_ms, "new2025");
		tap(pwd, R.id.bt_save);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.old_pwd, "wrong");
		type(pwd, R.id.new_pwd_ms, "new2024");
		tap(pwd, R.id.bt_save);
		toast("原密码错误");
		type(pwd, R.id.old_pwd, "zw123456");
		tap(pwd, R.id.bt_save);
		toast("密码修改成功");

		// A new account with phone status "1" lets the score screen load without the binding
		// prompt. Its request succeeding with the stored password shows that the stored password
		// is now new2024.
		SessionManager.getInstance().setData("session_acount", new AccountResponseModel());
		((AccountResponseModel) SessionManager.getInstance().getData("session_acount")).setPhoneStatus("1");
		MyScoreActivity score = open(MyScoreActivity.class);
		waitFor(() -> "1110".equals(text(score, R.id.tv_score_number)));
		assertEquals("new2024", dp().getUserPassword());
	}

	@Test
	public void chosenWallpaperIsStoredAndShownBehindTheMainMenu() throws Exception {
		loggedIn();
		BackgroundChangeActivity change = open(BackgroundChangeActivity.class);
		tap(change, R.id.iv_bg_02);
		BackgroundSelectedActivity preview = next(change, BackgroundSelectedActivity.class);
		tap(preview, R.id.tv_submit);
		assertTrue(preview.isFinishing());
		// The chosen wallpaper is kept under the background_res key as a drawable resource id.
		assertEquals(R.drawable.bg_common_02, dp().getInt("background_res"));
		MainMenuActivity main = mainMenu("zhangwei", "zw123456");
		// The first child of the content view is the layout root, and its background must come
		// from that same resource.
		View root = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.bg_common_02, shadowOf(root.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aboutChecksTheVersionAndSendsFeedback() throws Exception {
		loggedIn();
		dp().setPhone("13800138001");
		AboutAppActivity about = open(AboutAppActivity.class);
		tap(about, R.id.rl_version);
		VersionDetectionActivity version = next(about, VersionDetectionActivity.class);
		waitFor(() -> "当前版本1.0已是最新版本".equals(text(version, R.id.check_new)));
		// The server now offers 1.1, and the "____" in its description must show as a line break
		// in the update dialog.
		server.setVersion("1.1", "/files/weiwang-1.1.apk", "新功能____修复问题", "2");
		tap(about, R.id.rl_version);
		VersionDetectionActivity newer = next(about, VersionDetectionActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& "新功能\n修复问题".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_version_describe)).getText().toString()));
		assertEquals("当前版本为1.0", text(newer, R.id.checked));

		tap(about, R.id.rl_feedback);
		FeedBackActivity feedback = next(about, FeedBackActivity.class);
		type(feedback, R.id.feedback_message, "太短了");
		tap(feedback, R.id.bt_save);
		assertEquals("提交未成功，反馈意见不能少于5个字，请再次输入！", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feedback_message, "希望增加充电桩导航");
		tap(feedback, R.id.bt_save);
		toast("提交成功");
		assertTrue(feedback.isFinishing());
		// The feedback request carries the phone number taken from the prefs.
		assertEquals("13800138001", server.lastRequest("C1005").body.get("phone").getAsString());
	}

	@Test
	public void setUpRowsOpenTheirScreensAndSettingsKeepTheSwitches() throws Exception {
		loggedIn();
		SetUpActivity setUp = open(SetUpActivity.class);
		int[] rows = { R.id.rl_base_infor, R.id.rl_car_base_infor, R.id.rl_most_4s, R.id.rl_pwd_changed,
				R.id.rl_about_app, R.id.rl_insurance };
		// This list names the Most4SShopActivity in the account package, not the one in the ui
		// package that the hub opens.
		Class<?>[] screens = { BasicInformationActivity.class, VehicleInformationActivity.class,
				cn.torderix.mobile.weiwang.ui.account.Most4SShopActivity.class, PwdChangedActivity.class,
				AboutAppActivity.class, InsuranceInformationActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tap(setUp, rows[i]);
			next(setUp, screens[i].asSubclass(Activity.class));
		}
		tap(setUp, R.id.rl_mobile_set);
		SettingActivity setting = next(setUp, SettingActivity.class);
		tap(setting, R.id.GPS);
		// Pressing back stores the switches, and a ticked GPS box is saved as "is_ok" in the
		// "setting" preferences.
		setting.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals("is_ok", setting.getSharedPreferences("setting", 0).getString("GPS", ""));
		// The reopened screen reads the stored switches, so GPS comes back ticked and liuliang
		// unticked.
		SettingActivity again = open(SettingActivity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.GPS)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.liuliang)).isChecked());
	}

	@Test
	public void oldShopScreenListsByRegionAndConfirmsTheShop() throws Exception {
		loggedIn();
		cn.torderix.mobile.weiwang.ui.account.Most4SShopActivity shops = open(cn.torderix.mobile.weiwang.ui.account.Most4SShopActivity.class);
		pick(shops, R.id.spinner_province, "天津市");
		pick(shops, R.id.spinner_city, "天津市");
		ListView list = (ListView) shops.findViewById(R.id.list_item);
		waitFor(() -> list.getCount() == 3);
		// Position 1 is the Hexi shop, and confirming it sends C1011 with that shop's id, 403.
		shadowOf(list).performItemClick(1);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("天津河西新能源4S店", ((TextView) popup.findViewById(R.id.car4s_name)).getText().toString());
		popup.findViewById(R.id.yes).performClick();
		toast("选择成功");
		assertEquals("403", server.lastRequest("C1011").body.get("id").getAsString());
	}
}
