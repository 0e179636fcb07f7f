// Stand-in for the string helper of the utdid library bundled with some analytics SDKs: the
// plain null-or-empty check.
package com.ta.utdid2.android.utils;

public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
