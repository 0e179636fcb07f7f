package cn.torderix.mobile.weiwang.app;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities, so that a flow can close the screens it opened.
 */
public class ActivityManager {

	private static final ActivityManager instance = new ActivityManager();

	private final Stack<Activity> activities = new Stack<Activity>();

	public static ActivityManager getInstance() {
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public void popActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activities.remove(activity);
		}
	}

	public void popAllActivity() {
		while (!activities.isEmpty()) {
			popActivity(activities.peek());
		}
	}
}
