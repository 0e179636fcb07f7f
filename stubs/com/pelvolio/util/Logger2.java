// Stand-in for the radio SDK's log helper (com.pelvolio.util.Logger2, vendored code whose source is
// not in the tree): writes to the Android log under the given tag, or "pelvolio".
package com.pelvolio.util;

import android.util.Log;

public class Logger2 {

    private static final String TAG = "pelvolio";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
