package cn.torderix.mobile.weiwang.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.service.HOMEService;
import cn.torderix.mobile.weiwang.ui.home.HMainMenuActivity;
import cn.torderix.mobile.weiwang.ui.login.LandActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

/** In-car mode: the link program's mode broadcast, the in-car menu, the Home key and the close broadcast. */
@RunWith(RobolectricTestRunner.class)
public class CarModeTest extends AppTest {

	static final String MODE_ACTION = "com.phonelink.datacommunication.modeback";
	static final String CLOSE_ACTION = "com.phonelink.datacommunication.close";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes all activities started so far and returns the first that matches, or null (Splash's own
	 * timer may have started others).
	 */
	static Intent startedMatching(Predicate<Intent> wanted) {
		Intent found = null;
		Intent i;
		while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
			if (found == null && wanted.test(i)) {
				found = i;
			}
		}
		return found;
	}

	static Intent started(Class<?> cls) {
		Intent i = startedMatching(s -> s.getComponent() != null && cls.getName().equals(s.getComponent().getClassName()));
		assertNotNull(cls.getSimpleName() + " not started", i);
		return i;
	}

	/** Takes all services started so far and returns the intent of the first of that class. */
	static Intent startedService(Class<?> cls) {
		Intent found = null;
		Intent i;
		while ((i = shadowOf(app()).getNextStartedService()) != null) {
			if (found == null && cls.getName().equals(i.getComponent().getClassName())) {
				found = i;
			}
		}
		assertNotNull(cls.getSimpleName() + " not started", found);
		return found;
	}

	/** The launcher's Splash, told by the link program that the phone is in the given mode. */
	static Activity splashInMode(int mode) throws Exception {
		Activity splash = launch().get();
		app().sendBroadcast(new Intent(MODE_ACTION).putExtra("mode", mode));
		idle();
		return splash;
	}

	/** The in-car menu as Splash opens it in car mode. */
	static HMainMenuActivity inCarMenu() throws Exception {
		Activity splash = splashInMode(1);
		splash.findViewById(R.id.btn_splash_jump).performClick();
		return Robolectric.buildActivity(HMainMenuActivity.class, started(HMainMenuActivity.class)).setup().get();
	}

	@Test
	public void modeBroadcastOpensInCarMenuHomeKeyShowsOverlayAndCloseEndsCarMode() throws Exception {
		// phone mode: the skip leads to the login and car mode stays off
		splashInMode(0).findViewById(R.id.btn_splash_jump).performClick();
		started(LandActivity.class);
		assertFalse(MyApplication.IS_USB);

		HMainMenuActivity menu = inCarMenu();
		assertTrue(MyApplication.IS_USB);
		assertTrue(MyApplication.IS_HENGPING);

		// Home pressed: the car screen is told to hide the phone view, and the overlay service starts
		app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		idle();
		Intent show = null;
		for (Intent b : shadowOf(app()).getBroadcastIntents()) {
			if ("com.phonelink.datacommunication.controlshow".equals(b.getAction()) && b.hasExtra("flag")) {
				show = b;
			}
		}
		assertNotNull(show);
		assertEquals(MyApplication.PHONE_DISMISS, show.getIntExtra("flag", -1));
		startedService(HOMEService.class);

		// the link closes: home screen, car mode off, in-car menu closed
		app().sendBroadcast(new Intent(CLOSE_ACTION));
		idle();
		assertNotNull(startedMatching(i -> Intent.ACTION_MAIN.equals(i.getAction()) && i.hasCategory(Intent.CATEGORY_HOME)));
		assertFalse(MyApplication.IS_USB);
		assertTrue(menu.isFinishing());
	}
}
