/*
 * Walks the sign-up and password-reset screens one at a time against the AppTest server, with SMS
 * codes read from RegisterGroup. Each step types into views, taps, and waits for a toast or for
 * the next started intent. opened then builds that intent into the next activity, so extras pass
 * along the same way they do on a device. Several tests end with a login, which shows what the
 * server now stores. Others replay a single screen over a table of inputs, each with the toast it
 * must produce.
 */
package cn.torderix.mobile.weiwang.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.RegisterGroup;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.ui.home.MainMenuActivity;
import cn.torderix.mobile.weiwang.ui.login.BasicInformationRegisterActivity;
import cn.torderix.mobile.weiwang.ui.login.BindCarActivity;
import cn.torderix.mobile.weiwang.ui.login.ForgetPwdActivity;
import cn.torderix.mobile.weiwang.ui.login.Forgotpwd;
import cn.torderix.mobile.weiwang.ui.login.GetForgotpwd;
import cn.torderix.mobile.weiwang.ui.login.LandActivity;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;
import cn.torderix.mobile.weiwang.ui.login.PwdupdataActivity;
import cn.torderix.mobile.weiwang.ui.login.RegisterActivity;
import cn.torderix.mobile.weiwang.ui.login.Registernewuser;
import cn.torderix.mobile.weiwang.ui.login.RegistrationActivity;
import cn.torderix.mobile.weiwang.ui.login.SendCodeActivity;
import cn.torderix.mobile.weiwang.ui.login.SetNewPwdActivity;
import cn.torderix.mobile.weiwang.ui.login.XieYiActivity;
import cn.torderix.mobile.weiwang.ui.login.XieyiActivity;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration and password reset, both screen sets, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

	/**
	 * Waits until the session holds TIME, which the screen's start-up request fills, so that later
	 * steps begin after that reply.
	 */
	private static LoginActivity loginScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> SessionManager.getInstance().getData("TIME") != null);
		return login;
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the view and waits for the toast (when one is given). */
	private static void tap(Activity a, int id, String... toast) throws Exception {
		// Clearing toasts first means a toast left over from an earlier tap cannot satisfy the
		// wait.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		// With no toast given, the tap returns at once; with several, each is awaited in turn as
		// the latest toast.
		for (String t : toast) {
			waitFor(() -> t.equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	private static Intent started(Activity a) throws Exception {
		// A one-element array carries the intent out of the lambda, which may read only
		// effectively final locals.
		Intent[] next = new Intent[1];
		// Each poll takes the next started intent off the shadow's queue, so one call uses up one
		// start.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The screen the given one starts once the replies it waits for arrive. */
	private static <T extends Activity> T opened(Activity from, Class<T> cls) throws Exception {
		Intent intent = started(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Building from the started intent gives the new screen the extras the app put on it.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Car type, configuration, region and then one of the region's dealers on the car screen. */
	private static void car(BindCarActivity car, String province, String city, String dealer) throws Exception {
		pick(car, R.id.car_kind, "纯电轿车");
		pick(car, R.id.car_configuration, "豪华版");
		Spinner dealers = (Spinner) car.findViewById(R.id.sp_most4s_name);
		// The dealer spinner gets its first list asynchronously; that adapter is kept so the test
		// can see it replaced after the region is chosen.
		waitFor(() -> dealers.getAdapter() != null);
		Object all = dealers.getAdapter();
		pick(car, R.id.spinner_province, province);
		pick(car, R.id.spinner_city, city);
		// Choosing province and city loads that region's dealers into a new adapter; picking
		// before it arrives would search the old list.
		waitFor(() -> dealers.getAdapter() != all);
		pick(car, R.id.sp_most4s_name, dealer);
	}

	/** Asks for a code on the register screen and returns the one the server sent. */
	private static String sendCode(String mobile) throws Exception {
		// Uses a register screen of its own, so the caller's screens are left untouched.
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.newuser_phone, mobile);
		tap(reg, R.id.yanzheng, "获取验证码成功");
		return RegisterGroup.lastSmsCode(mobile);
	}

	/** An incoming SMS, as the phone broadcasts it: one GSM SMS-DELIVER PDU with the text in UCS-2. */
	private static void sms(String text) {
		// UTF-16BE gives UCS-2's two bytes per character, so the length byte at the end of the
		// header is twice the character count and must fit in one byte.
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// no service centre; SMS-DELIVER; sender 10690000; protocol 0; UCS-2; time stamp; length
		pdu.writeBytes(new byte[] { 0, 0x04, 8, (byte) 0x81, 0x01, (byte) 0x96, 0, 0, 0, 0x08, 0x62, 0x21, 0x61, 0, 0, 0, 0, (byte) ud.length });
		pdu.writeBytes(ud);
		// Sends the PDU under pdus with format 3gpp; idling the main looper runs the receivers
		// before the method returns.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu.toByteArray() }).putExtra("format", "3gpp"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void logsIn(String user, String pwd) throws Exception {
		LoginActivity login = loginScreen();
		type(login, R.id.user_name, user);
		type(login, R.id.user_pwd, pwd);
		login.findViewById(R.id.land).performClick();
		// A started main menu means the server accepted this user and password.
		assertEquals(MainMenuActivity.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void newUserRegistersInThreeStepsAndLogsIn() throws Exception {
		LoginActivity login = loginScreen();
		tap(login, R.id.regist);
		RegisterActivity reg = opened(login, RegisterActivity.class);
		type(reg, R.id.newuser_name, "driver_01");
		type(reg, R.id.first_pwd, "pw2024");
		type(reg, R.id.second_pwd, "pw2024");
		type(reg, R.id.newuser_phone, "13912340001");
		tap(reg, R.id.yanzheng, "获取验证码成功");
		// After a successful request the code button is disabled and shows a countdown in seconds.
		assertFalse(reg.findViewById(R.id.yanzheng).isClickable());
		assertTrue(text(reg, R.id.yanzheng).matches("\\d+秒"));
		type(reg, R.id.newuser_phone_sms, RegisterGroup.lastSmsCode("13912340001"));
		tap(reg, R.id.cb_agree);
		tap(reg, R.id.zhuce);

		// The position is set before the basic-information screen exists; the test then waits
		// until its location field shows the city for these coordinates.
		locate(32.06, 118.80);
		BasicInformationRegisterActivity basic = opened(reg, BasicInformationRegisterActivity.class);
		waitFor(() -> "南京市".equals(text(basic, R.id.et_location)));
		type(basic, R.id.et_name, "王小明");
		tap(basic, R.id.rb_female);
		pick(basic, R.id.sp_business, "制造业");
		pick(basic, R.id.sp_job, "技术人员");
		tap(basic, R.id.et_birthday);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 is May and the field reads 1990-05-01.
		date.updateDate(1990, 4, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "1990-05-01".equals(text(basic, R.id.et_birthday)));
		tap(basic, R.id.btn_save);

		BindCarActivity car = next(basic, BindCarActivity.class);
		type(car, R.id.car_shelf_number, "LVX12345678901234");
		type(car, R.id.car_magin_number, "E7788");
		pick(car, R.id.spinner_car_plate, "苏");
		type(car, R.id.car_plate_num, "A12345");
		// Region comes before dealer, so the dealer is taken from that region's list.
		car(car, "江苏省", "南京市", "南京江宁新能源4S店");
		type(car, R.id.bug_car_time, "2015-3-7");
		// Saving on the car screen registers the account, shows the success toast and returns to
		// login.
		tap(car, R.id.bt_save, "注册成功");
		assertEquals(LoginActivity.class.getName(), started(car).getComponent().getClassName());

		// The last C1024 body holds what the three screens gathered: the female button as 女, the
		// located city as code 320100, the picked business, job, car type, configuration and
		// dealer as ids, and the plate as province plus number.
		JsonObject sent = server.lastRequest("C1024").body;
		assertEquals("王小明|女|320100|3|3|11|1102|405|苏A12345",
				String.join("|", sent.get("name").getAsString(), sent.get("sex").getAsString(),
						sent.get("address").getAsString(), sent.get("vocation").getAsString(),
						sent.get("profession").getAsString(), sent.get("carTypeId").getAsString(),
						sent.get("carModelTypeId").getAsString(), sent.get("dealerId").getAsString(),
						sent.get("lpn").getAsString()));
		assertEquals("CUSTOMER_REGISTER", server.lastRequest("BQXNY0015").body.get("typecode").getAsString());
		// The new account logs in with the password typed on the first screen.
		logsIn("driver_01", "pw2024");
	}

	@Test
	public void agreementScreenHandsBackTheChoice() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		CheckBox agree = (CheckBox) reg.findViewById(R.id.cb_agree);
		// Each pass opens the agreement, answers with one button and hands the result back to the
		// register screen with receiveResult.
		for (int button : new int[] { R.id.btn_agree, R.id.btn_disagree }) {
			tap(reg, R.id.tv_xieyi);
			ShadowActivity.IntentForResult asked = shadowOf(reg).getNextStartedActivityForResult();
			XieYiActivity xieyi = Robolectric.buildActivity(XieYiActivity.class, asked.intent).setup().get();
			tap(xieyi, button);
			assertTrue(xieyi.isFinishing());
			// Both buttons finish with code 101, so the choice must travel in the result intent.
			assertEquals(101, shadowOf(xieyi).getResultCode());
			shadowOf(reg).receiveResult(asked.intent, shadowOf(xieyi).getResultCode(), shadowOf(xieyi).getResultIntent());
			assertEquals(button == R.id.btn_agree, agree.isChecked());
		}
		// The loop ends on disagree, so the box is unchecked and a save with matching passwords
		// stops at the agreement prompt.
		type(reg, R.id.first_pwd, "same");
		type(reg, R.id.second_pwd, "same");
		tap(reg, R.id.zhuce, "请勾选同意协议");
	}

	@Test
	public void resetPasswordLetsOnlyTheNewOneLogIn() throws Exception {
		LoginActivity login = loginScreen();
		tap(login, R.id.forget_pwd);
		ForgetPwdActivity forget = opened(login, ForgetPwdActivity.class);
		type(forget, R.id.ed_shouji, "13900139002");
		tap(forget, R.id.bt_next);
		SendCodeActivity send = opened(forget, SendCodeActivity.class);
		// The code screen shows the phone with the +86 prefix, and by now the server has sent a
		// code to it.
		assertEquals("+8613900139002", text(send, R.id.phone_number));
		String code = RegisterGroup.lastSmsCode("13900139002");
		// The incoming SMS fills the code field on its own; the test types nothing there.
		sms("【微网】验证码" + code + "，10分钟内有效。");
		assertEquals(code, text(send, R.id.ed_forgot_pwd));
		tap(send, R.id.bt_next);
		SetNewPwdActivity set = opened(send, SetNewPwdActivity.class);
		type(set, R.id.ed_new_pwd, "ln2025");
		type(set, R.id.ed_second_pwd, "ln2025");
		tap(set, R.id.btn_submit, "密码修改成功");
		assertEquals(LoginActivity.class.getName(), started(set).getComponent().getClassName());

		// A fresh login with the old password is refused: the warning shows and no screen starts.
		LoginActivity old = loginScreen();
		type(old, R.id.user_name, "lina");
		type(old, R.id.user_pwd, "ln654321");
		tap(old, R.id.land);
		waitFor(() -> old.findViewById(R.id.tv_warn).getVisibility() == View.VISIBLE);
		assertNull(shadowOf(old).getNextStartedActivity());
		logsIn("lina", "ln2025");
	}

	@Test
	public void oldScreensFromSplashRegisterAndResetPassword() throws Exception {
		// The splash screen leads to LandActivity, whose register and reset buttons open the
		// second set of screens.
		Activity splash = launch().get();
		LandActivity land = opened(splash, LandActivity.class);
		tap(land, R.id.regist);
		Registernewuser reg = next(land, Registernewuser.class);
		tap(reg, R.id.tv_xieyi);
		XieyiActivity xieyi = next(reg, XieyiActivity.class);
		assertEquals(xieyi.getString(R.string.xieyi), text(xieyi, R.id.text));
		type(reg, R.id.newuser_phone, "13912340004");
		tap(reg, R.id.yanzheng, "获取验证码成功");
		type(reg, R.id.newuser_phone_sms, RegisterGroup.lastSmsCode("13912340004"));
		type(reg, R.id.newuser_name, "olduser01");
		type(reg, R.id.first_pwd, "abcd1");
		type(reg, R.id.second_pwd, "abcd1");
		tap(reg, R.id.radioButton1);
		tap(reg, R.id.zhuce);
		Intent basic = started(reg);
		assertEquals(BasicInformationRegisterActivity.class.getName(), basic.getComponent().getClassName());
		// Saving on the old register screen starts basic information with the username and stores
		// the phone in the prefs.
		assertEquals("olduser01", basic.getStringExtra("username"));
		assertEquals("13912340004", MyApplication.getInstance().getDataPreferences().getPhone());

		tap(land, R.id.forget_pwd);
		Forgotpwd forgot = next(land, Forgotpwd.class);
		type(forgot, R.id.ed_yonghuming, "olduser01");
		type(forgot, R.id.ed_shouji, "13912340004");
		tap(forgot, R.id.bt_next);
		GetForgotpwd code = opened(forgot, GetForgotpwd.class);
		type(code, R.id.ed_forgot_pwd, RegisterGroup.lastSmsCode("13912340004"));
		tap(code, R.id.bt_next);
		PwdupdataActivity pwd = opened(code, PwdupdataActivity.class);
		// Both fields get the same password, efgh2, which the final login then uses.
		type(pwd, R.id.ed_old_pwd, "efgh2");
		type(pwd, R.id.ed_new_pwd, "efgh2");
		tap(pwd, R.id.bt_save, "密码修改成功");
		// The reset returns to LandActivity, and the test logs in on the land screen it already
		// holds.
		assertEquals(LandActivity.class.getName(), started(pwd).getComponent().getClassName());
		type(land, R.id.user_name, "olduser01");
		type(land, R.id.user_pwd, "efgh2");
		tap(land, R.id.land);
		assertEquals(MainMenuActivity.class.getName(), started(land).getComponent().getClassName());
	}

	@Test
	public void registrationPrototypeAsksForMissingFieldsAndCropsTheHead() throws Exception {
		RegistrationActivity r = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		tap(r, R.id.regist_ok);
		// Saving the empty prototype form shows an alert instead of registering.
		assertEquals("有内容未填，请补全", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		tap(r, R.id.user_new_head);
		// The head dialog's location view opens the gallery with GET_CONTENT.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.location).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(r).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(r).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
		// The picked image's URI is passed on to a crop request with that same URI.
		ShadowActivity.IntentForResult crop = shadowOf(r).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picture, crop.intent.getData());
		Bitmap head = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop result's data extra is the bitmap the head view then shows.
		shadowOf(r).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", head));
		assertEquals(head, ((BitmapDrawable) ((ImageView) r.findViewById(R.id.user_new_head)).getDrawable()).getBitmap());
	}

	@Test
	public void registerScreenRulesAndSmsResults() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Checking the agreement first lets the later rules be what stops each save.
		tap(reg, R.id.cb_agree);
		type(reg, R.id.first_pwd, "pw1");
		type(reg, R.id.second_pwd, "pw2");
		tap(reg, R.id.zhuce, "两次输入的密码不一致");
		type(reg, R.id.second_pwd, "pw1");
		// An empty name and an all-digit name get the same field error.
		for (String name : new String[] { "", "12345" }) {
			type(reg, R.id.newuser_name, name);
			tap(reg, R.id.zhuce);
			assertEquals("账号由数字(非纯数字)、字母或下划线组成", ((EditText) reg.findViewById(R.id.newuser_name)).getError().toString());
		}
		// Seven digits fail the format check; eleven characters ending in a letter get the
		// failed-request toast instead; a phone already in use gets the registered toast.
		type(reg, R.id.newuser_phone, "1391234");
		tap(reg, R.id.yanzheng, "请输入正确的手机号码");
		type(reg, R.id.newuser_phone, "1391234000a");
		tap(reg, R.id.yanzheng, "获取验证码失败");
		type(reg, R.id.newuser_phone, "13800138001");
		tap(reg, R.id.yanzheng, "该手机号已注册");

		// A code is fetched for a fresh phone; then a taken username with the right code, and a
		// new name with a wrong code, each get their own toast.
		String code = sendCode("13912340002");
		String[][] tries = { { "zhangwei", code, "此用户名已注册，请重新输入" }, { "fresh_02", "x", "手机号码与验证码不匹配，请重新输入" } };
		for (String[] t : tries) {
			RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
			type(r, R.id.newuser_name, t[0]);
			type(r, R.id.first_pwd, "pw1");
			type(r, R.id.second_pwd, "pw1");
			type(r, R.id.newuser_phone, "13912340002");
			type(r, R.id.newuser_phone_sms, t[1]);
			tap(r, R.id.cb_agree);
			tap(r, R.id.zhuce, t[2]);
			assertNull(shadowOf(r).getNextStartedActivity());
		}
	}

	@Test
	public void resetScreenAsksForUsernameOfUnboundPhoneAndReportsSmsResults() throws Exception {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		// Six digits are refused before any username is asked for.
		type(forget, R.id.ed_shouji, "139123");
		tap(forget, R.id.bt_next, "请输入正确的手机号");
		type(forget, R.id.ed_shouji, "13912340003");
		// A phone bound to no account reveals the username row; the next taps try an unknown name,
		// then a name whose phone differs.
		tap(forget, R.id.bt_next, "手机号未绑定，请输入用户名");
		assertEquals(View.VISIBLE, forget.findViewById(R.id.ll_username).getVisibility());
		type(forget, R.id.ed_username, "nobody_x");
		tap(forget, R.id.bt_next, "手机号未注册");
		type(forget, R.id.ed_username, "zhangwei");
		tap(forget, R.id.bt_next, "用户名和手机号不匹配");
		assertNull(shadowOf(forget).getNextStartedActivity());

		sendCode("13912340003");
		// Built directly with the extras the reset screen passes: an empty username and the phone.
		Intent asForget = new Intent(forget, SendCodeActivity.class).putExtra("username", "").putExtra("mobile", "13912340003");
		SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class, asForget).setup().get();
		// The leading x makes the real code wrong.
		type(send, R.id.ed_forgot_pwd, "x" + RegisterGroup.lastSmsCode("13912340003"));
		tap(send, R.id.bt_next, "验证码输入有误");
		assertNull(shadowOf(send).getNextStartedActivity());

		SetNewPwdActivity set = Robolectric.buildActivity(SetNewPwdActivity.class, new Intent(send, SetNewPwdActivity.class)).setup().get();
		type(set, R.id.ed_new_pwd, "abc");
		type(set, R.id.ed_second_pwd, "abd");
		tap(set, R.id.btn_submit, "两次输入的密码不一致");
	}

	@Test
	public void carScreenRefusesBadInputAndShowsRegisterResults() throws Exception {
		// Fills the city table that the region spinners read from.
		CityHelper.getInstance(RuntimeEnvironment.getApplication()).initData();
		String code1 = sendCode("13912340021");
		String code2 = sendCode("13912340022");
		// username, mobile, code, VIN, plate number, what the screen then shows
		String[][] tries = {
				{ "owner_a", "13912340021", code1, "VIN000000000000A1", "A00001", "注册成功" },
				{ "zhangwei", "13912340022", code2, "VIN000000000000B1", "B00001", "用户名已存在" },
				{ "owner_b", "13800138001", code2, "VIN000000000000B1", "B00001", "手机号已存在" },
				{ "owner_b", "13912340029", code2, "VIN000000000000B1", "B00001", "手机号未验证" },
				{ "owner_b", "13912340022", "x", "VIN000000000000B1", "B00001", "验证码错误" },
				{ "owner_b", "13912340022", code2, "VIN000000000000A1", "B00001", "车架号已存在" },
				{ "owner_b", "13912340022", code2, "VIN000000000000B1", "A00001", "车牌号已存在" } };
		// Rows run in order: the first registers owner_a with VIN A1 and plate A00001. Each later
		// row is one field off a valid owner_b sign-up and fails on that field; the VIN and plate
		// rows fail because the first row took them, and phone 29 never got a code.
		for (String[] t : tries) {
			// These are the extras the basic-information screen passes on, so the car screen can
			// be tested by itself.
			Intent asBasic = new Intent(RuntimeEnvironment.getApplication(), BindCarActivity.class)
					.putExtra("username", t[0]).putExtra("mobile", t[1]).putExtra("password", "pw9")
					.putExtra("code", t[2]).putExtra("name", "车主").putExtra("sex", "男").putExtra("birthday", "0")
					.putExtra("address", "110100").putExtra("married", "0").putExtra("family", "")
					.putExtra("business", "1").putExtra("job", "1").putExtra("driver_license_expireds", "0")
					.putExtra("driver_license_years", "0");
			BindCarActivity car = Robolectric.buildActivity(BindCarActivity.class, asBasic).setup().get();
			// The first row also checks the screen's own rules: an empty VIN gets a field error,
			// and once dealers have loaded, saving without one gets a prompt.
			if (t[5].equals("注册成功")) {
				tap(car, R.id.bt_save);
				assertEquals("请输入正确的车架号", ((EditText) car.findViewById(R.id.car_shelf_number)).getError().toString());
				type(car, R.id.car_shelf_number, t[3]);
				waitFor(() -> ((Spinner) car.findViewById(R.id.sp_most4s_name)).getAdapter() != null);
				tap(car, R.id.bt_save, "请选择经销店");
			}
			type(car, R.id.car_shelf_number, t[3]);
			type(car, R.id.car_plate_num, t[4]);
			// Every row picks the same region and dealer, so only the table's fields differ.
			car(car, "北京市", "北京市", "北京朝阳新能源4S店");
			tap(car, R.id.bt_save, t[5]);
		}
	}
}
