/*
 * Runs TimeService under the paused main looper to check its one-minute countdown. A second start
 * command restarts the countdown. When the countdown expires, the service opens TimeSplash. That
 * screen stops the service, loads type "3" ads through C1016 and hides the default image. A tap on
 * an ad page finishes the screen and starts the service again.
 */
package cn.torderix.mobile.weiwang.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.service.TimeService;
import cn.torderix.mobile.weiwang.ui.TimeSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/** The timed ad page: TimeService shows it after a minute without being stopped; a tap closes it and restarts the timer. */
@RunWith(RobolectricTestRunner.class)
public class TimeSplashTest extends AppTest {

	@Test
	public void idleTimeShowsAdsAndTapRestartsTimer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// This start uses id 1; the later restart uses id 2.
		ServiceController<TimeService> timer = Robolectric.buildService(TimeService.class).create().startCommand(0, 1);
		// After 59 of the 60 seconds nothing has been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertNull(shadowOf(app).getNextStartedActivity());
		// started again (the in-car menu resumed): the minute counts from now
		timer.startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(TimeSplash.class.getName(), shown.getComponent().getClassName());
		// The service is destroyed here so that only the stop caused by opening the ad screen is
		// checked next.
		timer.destroy();

		TimeSplash splash = Robolectric.buildActivity(TimeSplash.class, shown).setup().get();
		assertEquals(TimeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_advertise);
		waitFor(() -> pager.getChildCount() > 0);
		assertEquals("3", server.lastRequest("C1016").field("type"));
		// Once ads are loaded, the default image is hidden.
		assertEquals(View.GONE, splash.findViewById(R.id.iv_default_ad).getVisibility());

		pager.getChildAt(0).performClick();
		assertTrue(splash.isFinishing());
		// The started service shows the timer begins again after the tap.
		assertEquals(TimeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
