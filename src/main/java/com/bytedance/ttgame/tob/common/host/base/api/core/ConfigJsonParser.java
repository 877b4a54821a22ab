/*
 * Looks up the asset by the class's simple name and parses it with a fresh Gson. When that gives
 * nothing, it falls back to a default-constructed instance.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a config class from the JSON asset named after it ("CommonConfig.json"); without the asset
 * the class's defaults stand, so the result is never null.
 */
public class ConfigJsonParser {
    public static <T> T parse(Context context, Class<T> clazz) {
        // E.g. CommonConfig.class opens "CommonConfig.json"; the reader is closed on every path.
        try (Reader reader = new InputStreamReader(context.getAssets().open(clazz.getSimpleName() + ".json"), "UTF-8")) {
            T config = new Gson().fromJson(reader, clazz);
            // Gson gives null for an empty document, which also falls through to the defaults.
            if (config != null) {
                return config;
            }
        } catch (Exception ignored) {
            // No asset, or one that does not parse: the defaults stand.
        }
        try {
            // Reached only when the asset is missing, empty or unparsable; a class without a
            // public no-arg constructor then fails loudly.
            return clazz.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a public no-arg constructor", e);
        }
    }
}
