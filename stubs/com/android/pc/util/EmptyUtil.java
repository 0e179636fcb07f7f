// Stand-in for the string check of the vendored com.android.pc framework: null or empty.
package com.android.pc.util;

public class EmptyUtil {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
