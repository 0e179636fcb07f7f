// Stand-in for the context helpers of the vendored com.android.pc framework: isHome tells whether
// the foreground task belongs to a home (launcher) app, i.e. one of the packages that resolve
// ACTION_MAIN with CATEGORY_HOME.
package com.android.pc.ioc.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ContextUtils {

	public static boolean isHome(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		ComponentName top = tasks.get(0).topActivity;
		if (top == null) {
			return false;
		}
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home,
				PackageManager.MATCH_DEFAULT_ONLY)) {
			if (info.activityInfo != null && top.getPackageName().equals(info.activityInfo.packageName)) {
				return true;
			}
		}
		return false;
	}
}
