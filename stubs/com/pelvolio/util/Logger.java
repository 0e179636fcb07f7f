// Stand-in for the radio SDK's logger (com.pelvolio.util.Logger, vendored code whose source is
// not in the tree). warn formats its pattern: each "{}" of the pattern takes the next argument, as
// in warn("url = {} range is 0", url). log, debug, info and error write the message as given to the
// Android log under the given tag, or "pelvolio".
package com.pelvolio.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "pelvolio";

    public static void warn(String pattern, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int arg = 0;
        int at;
        while ((at = pattern.indexOf("{}", from)) >= 0 && arg < args.length) {
            sb.append(pattern, from, at).append(args[arg++]);
            from = at + 2;
        }
        sb.append(pattern.substring(from));
        Log.w(TAG, sb.toString());
    }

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
