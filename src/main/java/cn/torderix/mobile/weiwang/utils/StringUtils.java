package cn.torderix.mobile.weiwang.utils;

public class StringUtils {

	/**
	 * True when a server value is missing: null, empty or the text "null".
	 */
	public static boolean isHttpNull(String s) {
		return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
	}
}
