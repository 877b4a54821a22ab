/*
 * Stores and reads host settings in one SharedPreferences file, keeping one JSON string per
 * top-level key. save splits the settings object into its entries, and parse later reads one entry
 * back into a Gson-mapped class. Both do nothing until HostContext has the app context.
 */
package com.bytedance.ttgame.tob.common.host.framework.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Iterator;

import jaldalix.common.host.HostContext;

import org.json.JSONObject;

/**
 * Reads one entry of the host settings: the JSON kept under its key in the "host_settings" file,
 * parsed with Gson (field names from @SerializedName). FunctionManager.onResult stores them.
 */
public class SettingsJsonParser {
    static final String SP_NAME = "host_settings";

    /** Null before the app context is set, for an absent key and for JSON that does not parse. */
    public static <T> T parse(Class<T> clazz, String key) {
        Context context = HostContext.getAppContext();
        if (context == null) {
            return null;
        }
        String json = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // A new Gson is built for each call; the stored text "null" also parses to null.
            return new Gson().fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Keeps each entry of the host's settings under its key; nothing before the app context is set. */
    public static void save(JSONObject settings) {
        Context context = HostContext.getAppContext();
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        // E.g. {"share":{"enable":true}} stores the text {"enable":true} under "share". Keys
        // absent from settings keep their old entries, since nothing is cleared.
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // String.valueOf keeps a string value as raw text and turns a nested object or array
            // into its JSON text.
            editor.putString(key, String.valueOf(settings.opt(key)));
        }
        editor.apply();
    }
}
