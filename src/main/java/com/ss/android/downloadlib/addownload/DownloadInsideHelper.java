/*
 * Reads one value from the JSON that a download info carries in its extra field.
 */
package com.ss.android.downloadlib.addownload;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

public class DownloadInsideHelper {

    /** The jump URL CommonDownloadHandler stored in the info's extra from its model; null if none. */
    public static String getNotificationJumpUrl(DownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.getExtra())) {
            return null;
        }
        try {
            // Malformed extra JSON and a missing key both yield null rather than an exception.
            return new JSONObject(info.getExtra()).optString("notification_jump_url", null);
        } catch (Exception e) {
            return null;
        }
    }
}
