/*
 * Gives the dex helpers one fixed listener that sends each failure message to the Android log at
 * error level under the tag "Jato".
 */
package com.bytedance.common.jato;

import android.util.Log;

/**
 * Entry point of the dex helpers: where their failures are reported.
 */
public class Jato {
    private static final String TAG = "Jato";

    /** Receives the helpers' failure messages. */
    public interface JatoListener {
        void logError(String msg);
    }

    // With no other listener, failures go to the Android log.
    private static final JatoListener sListener = new JatoListener() {
        @Override
        public void logError(String msg) {
            Log.e(TAG, msg);
        }
    };

    /**
     * sListener is final and never replaced, so every call returns the same instance.
     */
    public static JatoListener getListener() {
        return sListener;
    }
}
