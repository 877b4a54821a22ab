/*
 * Finds the engine record for the data's download id and merges its settings over the host's
 * global ones. Without data, a context or a record, only the global settings go into the merge.
 */
package com.ss.android.downloadlib.utils;

import com.ss.android.downloadad.api.model.InnerUnifyData;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

/** The settings that apply to one download: the host's, overridden key by key by its own. */
public class DownloadSettingUtils {

    /** Never null. */
    public static JSONObject getSetting(InnerUnifyData data) {
        DownloadInfo info = data == null || GlobalInfo.getContext() == null ? null
                : Downloader.getInstance(GlobalInfo.getContext()).getDownloadInfo(data.getDownloadId());
        return ToolUtils.mergeJson(GlobalInfo.getDownloadSettings(), info == null ? null : info.getDownloadSettings());
    }
}
