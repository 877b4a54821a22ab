/*
 * Thin wrapper over android.util.Log; String.valueOf turns a null message into the text null.
 */
package com.ss.android.socialbase.downloader.logger;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
