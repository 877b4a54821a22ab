/*
 * Writes the library's data, exception and path faults as warnings to the Android log under one
 * tag, through one shared instance.
 */
package com.ss.android.downloadlib.exception;

import android.util.Log;

/**
 * Reports the library's own faults to the log.
 */
public class TTDownloaderMonitor {
    private static final String TAG = "TTDownloaderMonitor";
    private static final TTDownloaderMonitor INSTANCE = new TTDownloaderMonitor();

    public static TTDownloaderMonitor inst() {
        return INSTANCE;
    }

    /** Stored or configured data is not what it should be. */
    public void monitorDataError(String msg) {
        Log.w(TAG, "data error: " + msg);
    }

    public void monitorException(Throwable throwable, String msg) {
        // The throwable's stack trace is logged together with the message.
        Log.w(TAG, msg, throwable);
    }

    /** ok false: a path that should no longer be taken was taken (e.g. a deprecated class). */
    public void monitorPathError(boolean ok, String msg) {
        // ok true means the expected path was taken, and nothing is logged.
        if (!ok) {
            Log.w(TAG, "path error: " + msg);
        }
    }
}
