/*
 * Persists native download models in one private preferences file, keyed by the model id as a
 * decimal string with the model's JSON as the value. Loading parses every entry back into a map by
 * id and skips entries that fail to parse. Saving and removing go through apply, so the writes
 * reach disk asynchronously. GlobalInfo's context must be set before any call.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the native download models across restarts: one JSON entry per model id.
 */
public class SharedPrefsManager {
    private static final String SP_NAME = "sp_ad_download_native_models";
    private static final SharedPrefsManager INSTANCE = new SharedPrefsManager();

    public static SharedPrefsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return GlobalInfo.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public Map<Long, NativeDownloadModel> getAllNativeDownloadModels() {
        Map<Long, NativeDownloadModel> models = new HashMap<>();
        // Values are turned back into text with String.valueOf before parsing, so a non-string
        // entry only fails its own parse.
        for (Object value : sp().getAll().values()) {
            try {
                NativeDownloadModel model = NativeDownloadModel.fromJson(new JSONObject(String.valueOf(value)));
                // If two entries parse to the same id, the one read last wins, and HashMap
                // iteration order is unspecified.
                models.put(model.getId(), model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return models;
    }

    public void saveNativeDownloadModel(NativeDownloadModel model) {
        // Saving the same id again replaces the earlier JSON.
        sp().edit().putString(String.valueOf(model.getId()), model.toJson().toString()).apply();
    }

    public void removeNativeDownloadModels(List<String> ids) {
        SharedPreferences.Editor editor = sp().edit();
        for (String id : ids) {
            editor.remove(id);
        }
        editor.apply();
    }

    /**
     * Null models are dropped, and the ids come out in the same decimal form that
     * saveNativeDownloadModel uses as keys, ready for removeNativeDownloadModels.
     */
    public static List<String> getNativeModelIds(List<NativeDownloadModel> models) {
        List<String> ids = new ArrayList<>();
        for (NativeDownloadModel model : models) {
            if (model != null) {
                ids.add(String.valueOf(model.getId()));
            }
        }
        return ids;
    }
}
