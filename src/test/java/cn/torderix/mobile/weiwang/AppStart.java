package cn.torderix.mobile.weiwang;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs the launcher activity with the backend stand-in and prints what
 * its screen shows. Not part of the test run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		Activity activity = launch().get();
		System.out.println("Server: " + server.getBaseUrl());
		System.out.println("Screen: " + activity.getClass().getName());
		System.out.print(describe(activity.getWindow().getDecorView().findViewById(android.R.id.content)));
	}
}
