/*
 * Treats a call as a fast click when it comes under 1000 ms after the last call that returned
 * false; for example, calls at 0, 500 and 1200 ms give false, true, false.
 */
package com.android.pc.util;

/**
 * 实现不同类型按钮的快速点击事件
 * 
 */
public class Handler_Tools {
	private static long lastClickTime;

	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
