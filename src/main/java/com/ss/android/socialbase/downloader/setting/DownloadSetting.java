/*
 * Looks up each key first in a download's or model's own JSON and, when the key is absent there,
 * in the global JSON read fresh from the installed source on every lookup. Without a source, or
 * when it returns null, the global settings are empty, so lookups fall back to the caller's
 * default.
 */
package com.ss.android.socialbase.downloader.setting;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

/**
 * Settings read by the engine and the library. The global ones come from the host's settings
 * (the library installs their source with setGlobalSettingsSource); a download's own settings,
 * or a model's, take precedence over them key by key.
 */
public class DownloadSetting {

    /** Gives the host's current settings JSON. */
    public interface SettingsSource {
        JSONObject get();
    }

    /**
     * volatile so a source set on one thread is seen by lookups on others.
     */
    private static volatile SettingsSource sGlobalSource;

    private final JSONObject own;

    private DownloadSetting(JSONObject own) {
        this.own = own;
    }

    public static void setGlobalSettingsSource(SettingsSource source) {
        sGlobalSource = source;
    }

    private static JSONObject global() {
        SettingsSource source = sGlobalSource;
        JSONObject json = source == null ? null : source.get();
        return json == null ? new JSONObject() : json;
    }

    public static DownloadSetting obtainGlobal() {
        return new DownloadSetting(null);
    }

    public static DownloadSetting obtain(int downloadId) {
        // No app context or no such download gives the global settings.
        DownloadInfo info = DownloadComponentManager.getAppContext() == null ? null
                : Downloader.getInstance(DownloadComponentManager.getAppContext()).getDownloadInfo(downloadId);
        return obtain(info == null ? null : info.getDownloadSettings());
    }

    /** null gives the global settings. */
    public static DownloadSetting obtain(JSONObject settings) {
        return new DownloadSetting(settings);
    }

    private JSONObject source(String key) {
        // Chosen per key: own settings that lack a key still fall through to the global ones for
        // it.
        return own != null && own.has(key) ? own : global();
    }

    public int optInt(String key) {
        return optInt(key, 0);
    }

    public int optInt(String key, int defValue) {
        return source(key).optInt(key, defValue);
    }

    public String optString(String key) {
        return optString(key, "");
    }

    public String optString(String key, String defValue) {
        return source(key).optString(key, defValue);
    }

    /** A bug-fix switch: 1 or true turns it on. */
    public boolean optBugFix(String key, boolean defValue) {
        JSONObject json = source(key);
        // A number is read directly; otherwise optBoolean supplies the fallback, so true counts as
        // 1 and gives true, while 0, "0" or false give false; a key absent from both gives
        // defValue.
        return json.has(key) ? json.optInt(key, json.optBoolean(key) ? 1 : 0) == 1 : defValue;
    }
}
