/*
 * Stateless static helpers. Package lookups return null instead of throwing when a package is
 * missing. The JSON helpers tolerate null inputs. shouldDownloadWithPatchApply combines a setting
 * flag with the MIME type.
 */
package com.ss.android.download.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small JSON, package and setting helpers shared by the API models and the library.
 */
public class ToolUtils {

    /** The app label of an installed package, or null when it is not installed. */
    public static String getNameByPackageName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable getIconByPackageName(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A file that is not an APK is a patch to be turned into one after download (ApkUpdateManager),
     * when the setting switches this on.
     */
    public static boolean shouldDownloadWithPatchApply(DownloadSetting setting, String mimeType) {
        // For example, a setting value of 1 with a non-empty MIME type other than the APK constant
        // gives true. A null setting, any other flag value, an empty MIME type or the APK type
        // gives false.
        return setting != null && setting.optInt("download_with_patch_apply") == 1
                && !TextUtils.isEmpty(mimeType) && !DownloadConstants.MIME_APK.equals(mimeType);
    }

    /** Later objects win on equal keys. */
    public static JSONObject mergeJson(JSONObject... args) {
        JSONObject out = new JSONObject();
        if (args != null) {
            // For example, merging {a:1} with {a:2,b:3} gives {a:2,b:3}. Null entries are skipped
            // by copyJson, and a null array gives an empty new object.
            for (JSONObject in : args) {
                copyJson(in, out);
            }
        }
        return out;
    }

    public static JSONObject copyJson(JSONObject in, JSONObject out) {
        if (in == null || out == null) {
            // Returns out unchanged, which is null when out is null.
            return out;
        }
        Iterator<String> keys = in.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Values are copied by reference, so nested objects stay shared with the source.
                out.put(key, in.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return out;
    }

    public static long optLong(JSONObject json, String key) {
        // A null object, a missing key and a non-numeric value all give 0.
        return json == null ? 0 : json.optLong(key);
    }

    /**
     * For example, (null, "", "x") returns "x". When every argument is null or empty, the result
     * is the empty string, never null.
     */
    public static String getNotEmptyStr(String... args) {
        if (args != null) {
            for (String s : args) {
                if (!TextUtils.isEmpty(s)) {
                    return s;
                }
            }
        }
        return "";
    }

    @NonNull
    public static JSONObject ensureJsonObject(JSONObject jsonObject) {
        // Callers can add keys without a null check; a non-null argument is returned itself, not
        // copied.
        return jsonObject == null ? new JSONObject() : jsonObject;
    }
}
