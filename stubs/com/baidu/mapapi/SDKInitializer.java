// Stand-in for the Baidu map SDK initializer: the stand-in map, search and location classes need
// no native library, key check or global state, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
