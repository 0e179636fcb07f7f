/*
 * Exercises the app's start and login flows under Robolectric. These cover the splash picture
 * download and its display on the next start, login through the login screen and the older land
 * screen, auto login from saved preferences, a wrong password, and the forced update dialog shown
 * when the server reports a newer version. Helpers build the login screen and wait for its session
 * value, type a name and password and press the login button, and poll the activity's shadow for
 * the next started intent. Assertions then read back what a login leaves in preferences, in the
 * session and in the per-user push message table.
 */
package cn.torderix.mobile.weiwang.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.data.db.PushMessageHelper;
import cn.torderix.mobile.weiwang.model.PushMessageBean;
import cn.torderix.mobile.weiwang.model.response.ActivityListResponseModel;
import cn.torderix.mobile.weiwang.ui.home.MainMenuActivity;
import cn.torderix.mobile.weiwang.ui.login.LandActivity;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;
import cn.torderix.mobile.weiwang.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

	private static DataPreferences dp() {
		return MyApplication.getInstance().getDataPreferences();
	}

	private static LoginActivity loginScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Callers type only after the session holds a TIME value.
		waitFor(() -> SessionManager.getInstance().getData("TIME") != null);
		return login;
	}

	/**
	 * Takes any activity with these ids, so it serves both the login and the land screens.
	 */
	private static void type(Activity a, String user, String pwd) {
		((EditText) a.findViewById(R.id.user_name)).setText(user);
		((EditText) a.findViewById(R.id.user_pwd)).setText(pwd);
		a.findViewById(R.id.land).performClick();
	}

	private static Intent waitStarted(Activity a) throws Exception {
		// getNextStartedActivity removes the intent it returns, so the lambda stores it in a
		// one-element array instead of asking twice.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		return started[0];
	}

	@Test
	public void splashFetchesPictureAndShowsItOnNextStart() throws Exception {
		launch();
		// The picture is fetched in the background; the flag and the saved file together show that
		// it is done.
		waitFor(() -> dp().getBoolean("splash_finish_ver") && FileUtils.isDownLoadFileExist("splash_v.jpg"));
		assertTrue(dp().getString("splash_name_ver").endsWith("/files/splash_1.jpg"));

		// The second launch shows the saved file, whose bitmap must be 360 pixels wide.
		Activity again = launch().get();
		ImageView picture = (ImageView) again.findViewById(R.id.iv_splash_ad);
		assertEquals(360, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void loginSavesUserAndOpensMainMenuWithCampaigns() throws Exception {
		LoginActivity login = loginScreen();
		type(login, "zhangwei", "zw123456");
		Intent main = waitStarted(login);

		assertEquals(MainMenuActivity.class.getName(), main.getComponent().getClassName());
		// The campaigns travel to the main menu as a serializable extra.
		ActivityListResponseModel campaigns = (ActivityListResponseModel) main.getSerializableExtra(LoginActivity.INTENT_ACTIVITIES);
		assertEquals(2, campaigns.getBeans().size());
		assertEquals("zhangwei", dp().getUserName());
		assertEquals("1001", dp().getUserid());
		assertEquals("zw123456", SessionManager.getInstance().getData("PASSWORD"));
		// Push messages are stored per user name and read back through their helper.
		List<PushMessageBean> messages = new PushMessageHelper(login, "zhangwei").queryMessages();
		assertEquals(2, messages.size());
		assertEquals(7, messages.get(0).getType());
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongPasswordShowsWarning() throws Exception {
		LoginActivity login = loginScreen();
		type(login, "zhangwei", "wrong");
		// Waits for both the request and the warning, so the checks that follow run after the
		// server's answer.
		waitFor(() -> server.lastRequest("BQXNY0001") != null && login.findViewById(R.id.tv_warn).getVisibility() == View.VISIBLE);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void autoLoginRunsTheSameChain() throws Exception {
		// Saved preferences alone start the login; nothing is typed.
		dp().setAutoLogin(true);
		dp().setLoginUserName("lina");
		dp().setUserPassword("ln654321");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainMenuActivity.class.getName(), waitStarted(login).getComponent().getClassName());
		assertEquals("lina", dp().getUserName());
	}

	@Test
	public void newerServerVersionShowsForcedUpdateDialog() throws Exception {
		// The finally block restores version 1.0, so later tests see no update.
		server.setVersion("9.9", "/files/weiwang-9.9.apk", "新功能____修复问题", "1");
		try {
			Robolectric.buildActivity(LoginActivity.class).setup();
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("新功能\n修复问题", ((TextView) dialog.findViewById(R.id.tv_version_describe)).getText().toString());
			// The dialog cannot be cancelled by the user.
			assertFalse(shadowOf(dialog).isCancelable());
		} finally {
			server.setVersion("1.0", "/files/weiwang-1.0.apk", "", "2");
		}
	}

	@Test
	public void oldLoginFromSplashAndDemoUser() throws Exception {
		Activity splash = launch().get();
		splash.findViewById(R.id.btn_splash_jump).performClick();
		LandActivity land = next(splash, LandActivity.class);
		// Splash's 15 s wait returns at once on the host's clock and opens the login screen again.
		while (shadowOf(land).getNextStartedActivity() != null) {
		}

		type(land, "zhangwei", "bad");
		waitFor(() -> ShadowToast.showedToast("用户名或密码错误"));
		// A wrong password shows a toast and starts no activity.
		assertNull(shadowOf(land).getNextStartedActivity());

		type(land, "zhangwei", "zw123456");
		assertEquals(MainMenuActivity.class.getName(), waitStarted(land).getComponent().getClassName());
		assertEquals("zw123456", SessionManager.getInstance().getData("PASSWORD"));

		LandActivity again = Robolectric.buildActivity(LandActivity.class).setup().get();
		// The system-user button logs in as the demo user with nothing typed.
		again.findViewById(R.id.land_sysuser).performClick();
		assertEquals(MainMenuActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertEquals("demouser001", dp().getUserName());
	}
}
