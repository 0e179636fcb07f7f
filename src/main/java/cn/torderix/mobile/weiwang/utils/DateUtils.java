package cn.torderix.mobile.weiwang.utils;

public class DateUtils {

	/**
	 * The current time in epoch milliseconds, as text.
	 */
	public static String getCurrentSystemData() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Milliseconds as "mm:ss".
	 */
	public static String getMinSecFromLong(long millis) {
		long seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
