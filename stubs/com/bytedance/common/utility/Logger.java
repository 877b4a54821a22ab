// Stand-in for the utility library's Logger (outside code, served by no registry): forwards to
// android.util.Log; debug output follows the usual "log.tag.Logger" loggable setting.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static boolean debug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** Callers use it where a failure should be reported but not break the caller. */
    public static void throwException(Throwable t) {
        Log.e(TAG, "caught", t);
    }

    public static void alertErrorInfo(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
