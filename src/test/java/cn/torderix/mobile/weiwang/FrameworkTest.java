/*
 * Exercises, through real screens under Robolectric, the framework rules those screens rely on:
 * injection order and click binding, validation order, routing of a failed request to the error
 * handler, delivery of a posted event to a subscriber, the map-app launch check and the ripple
 * view's touch geometry. Each test builds its own activity. The request tests use the inherited
 * server, and the one test that points ZURL.CUSTOM_SERVER_HOST elsewhere puts it back in a finally
 * block, so later tests reach that server again.
 */
package cn.torderix.mobile.weiwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.event.ReflushAccountEvent;
import cn.torderix.mobile.weiwang.ui.account.FeedBackActivity;
import cn.torderix.mobile.weiwang.ui.account.InformationActivity;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;
import cn.torderix.mobile.weiwang.ui.login.RegisterActivity;
import cn.torderix.mobile.weiwang.zhttp.ZURL;

import backend.Request;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.view.RippleView;
import com.android.pc.util.Handler_BaiDuMap;
import com.android.pc.util.Handler_BaiDuMapEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The framework rules the screens rest on, through the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest extends AppTest {

	@Test
	public void injectionRunsBeforeThenLayoutThenViewsThenInitAndBindsClicksByName() {
		// InjectBefore sets the title (else BaseFunctionActivity throws) and the content view; the
		// views are bound before InjectInit writes the title text.
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.title_name)).getText().toString());

		// The message box is still empty when save is clicked, so the length rule is the one that
		// answers, through a toast rather than a field error.
		feedback.findViewById(R.id.bt_save).performClick();
		assertEquals("提交未成功，反馈意见不能少于5个字，请再次输入！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void validationReportsTheFirstFailingRuleInOrder() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		EditText name = (EditText) register.findViewById(R.id.newuser_name);
		EditText pwd = (EditText) register.findViewById(R.id.first_pwd);
		((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
		// With the agreement box ticked, the errors seen come from the text fields. "12345" is all
		// digits, which the name rule rejects, and the password field is left without an error, so
		// checking stops at the first rule that fails.
		name.setText("12345");
		register.findViewById(R.id.zhuce).performClick();
		assertEquals("账号由数字(非纯数字)、字母或下划线组成", name.getError().toString());
		assertNull(pwd.getError());

		name.setText("li_na");
		// The old error is cleared by hand so that the null check below shows the new name passes,
		// not that a stale error was kept.
		name.setError(null);
		register.findViewById(R.id.zhuce).performClick();
		assertNull(name.getError());
		assertEquals("密码长度1到30位", pwd.getError().toString());
	}

	@Test
	public void failedRequestGoesToTheErrorHandler() throws Exception {
		int closed;
		// Port 0 lets the system choose a free port, and the socket is closed when the try block
		// ends, so the port very likely has no listener and connections to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		ZURL.CUSTOM_SERVER_HOST = "http://127.0.0.1:" + closed;
		try {
			Robolectric.buildActivity(LoginActivity.class).setup();
			// The login screen sends a request as it starts, and a refused connection must end in
			// the network error toast.
			waitFor(() -> ShadowToast.showedToast("网络不稳定，请检查网络连接"));
		} finally {
			// Restoring the host in finally keeps the following tests pointed at the shared server
			// even when the wait above fails.
			ZURL.CUSTOM_SERVER_HOST = server.getBaseUrl();
		}
	}

	@Test
	public void postedEventReachesOnEventMainThread() throws Exception {
		MyApplication.getInstance().getDataPreferences().setUserName("zhangwei");
		Robolectric.buildActivity(InformationActivity.class).setup();
		// The first wait proves the hub sends C1006 on start. The reply object is kept so that a
		// later reply can be told apart from it.
		waitFor(() -> server.lastRequest("C1006") != null);
		Request first = server.lastRequest("C1006");
		EventBus.getDefault().post(new ReflushAccountEvent());
		// A new Request object is recorded only when another C1006 arrives, so this inequality
		// shows the posted event made the hub ask again.
		waitFor(() -> server.lastRequest("C1006") != first);
	}

	@Test
	public void baiduMapAppIsLaunchedOnceInstalled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With no such package installed the flag is RESULT_CODE_Z. After a package of that name
		// is installed, the same call gives RESULT_CODE_A, and the started intent is aimed at that
		// package.
		assertEquals(Handler_BaiDuMapEnum.RESULT_CODE_Z,
				Handler_BaiDuMap.markerOnMap(activity, "39.915", "116.404", "4S", "shop", 15, "weiwang").getBdFlag());
		PackageInfo map = new PackageInfo();
		map.packageName = "com.baidu.BaiduMap";
		shadowOf(activity.getPackageManager()).installPackage(map);
		assertEquals(Handler_BaiDuMapEnum.RESULT_CODE_A,
				Handler_BaiDuMap.markerOnMap(activity, "39.915", "116.404", "4S", "shop", 15, "weiwang").getBdFlag());
		assertEquals("com.baidu.BaiduMap", shadowOf(activity).getNextStartedActivity().getPackage());
	}

	@Test
	public void rippleCentresOnTheTouchWithinItsParent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		// This constructor gets an attribute set, even an empty one, and that is what gives the
		// view its ripple child, unlike the attribute-free view made below.
		RippleView ripple = new RippleView(activity, Robolectric.buildAttributeSet().build());
		parent.addView(ripple);
		parent.layout(0, 0, 1000, 1000);
		// In the parent the ripple spans x 100 to 600 and y 200 to 700, so the touch at (300, 400)
		// falls at (200, 200) inside it. The asserts need the child's centre there: left plus half
		// the width equals 200, and top plus half the height equals 200.
		ripple.layout(100, 200, 600, 700);
		long now = SystemClock.uptimeMillis();
		// The event goes in through the parent, which offsets it by the ripple's position before
		// the ripple sees it.
		parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
		assertEquals(200, ripple.getChildAt(0).getLeft() + ripple.getChildAt(0).getWidth() / 2);
		assertEquals(200, ripple.getChildAt(0).getTop() + ripple.getChildAt(0).getHeight() / 2);

		// made in code, without attributes, it has no ripples and a touch is harmless
		RippleView plain = new RippleView(activity);
		plain.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(0, plain.getChildCount());
	}
}
