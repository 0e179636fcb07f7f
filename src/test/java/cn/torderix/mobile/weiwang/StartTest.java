/*
 * Follows a cold start: the application object is MyApplication, the launcher activity is the
 * splash screen with its ad image and layout, and the skip button leads to the login screen with
 * its name and password fields and login button.
 */
package cn.torderix.mobile.weiwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.ui.login.LandActivity;
import cn.torderix.mobile.weiwang.ui.login.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void launcherShowsSplashAndSkipOpensLogin() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		Activity splash = launch().get();
		assertEquals(Splash.class, splash.getClass());
		assertNotNull(splash.findViewById(R.id.iv_splash_ad));
		assertNotNull(splash.findViewById(R.id.splash_layout));

		// The skip button is tapped directly, so the check does not depend on any timed hand-off
		// from the splash screen.
		splash.findViewById(R.id.btn_splash_jump).performClick();
		LandActivity land = next(splash, LandActivity.class);
		assertTrue(land.findViewById(R.id.user_name) instanceof EditText);
		assertTrue(land.findViewById(R.id.user_pwd) instanceof EditText);
		assertNotNull(land.findViewById(R.id.land));
	}
}
