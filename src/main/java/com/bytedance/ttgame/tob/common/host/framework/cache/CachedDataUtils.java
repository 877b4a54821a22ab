/*
 * Wraps one SharedPreferences file with boolean and string getters and setters; initLuffy must run
 * first for anything to stick.
 */
package com.bytedance.ttgame.tob.common.host.framework.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's small key-value cache, kept in the app's SharedPreferences once initLuffy has run.
 * Before that, reads give the default and writes are dropped.
 */
public class CachedDataUtils {
    private static final String PREFS_NAME = "gsdk_luffy_cache";
    private static volatile SharedPreferences sPrefs;

    public static void initLuffy(Context context) {
        // Uses the application context, so passing an Activity does not keep it alive; calling
        // again reopens the same file.
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // The volatile field is read once into a local, so the null check and the use see the same
        // value.
        SharedPreferences prefs = sPrefs;
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = sPrefs;
        if (prefs != null) {
            // apply writes to disk asynchronously, but the new value can be read from the same
            // preferences at once.
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static String getString(String key, String defValue) {
        SharedPreferences prefs = sPrefs;
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = sPrefs;
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
