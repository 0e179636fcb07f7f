// Stand-in for the file helpers of the vendored com.android.pc framework: whether a package is
// installed (the package manager knows it) and whether a file exists.
package com.android.pc.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class Handler_File {

	public static boolean isAppInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}
}
