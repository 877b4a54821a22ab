/*
 * Forwards each download-engine event to the host's event logger, first adding the download's id
 * and, when it has one, its URL to the event's parameters. When no logger is configured, the event
 * is dropped.
 */
package com.ss.android.downloadlib.downloader;

import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.depend.IDownloadEventListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the engine's events to the host's event logger, tagged "download_engine".
 */
public class InnerEventListenerImpl implements IDownloadEventListener {

    @Override
    public void onEvent(DownloadInfo info, String event, JSONObject params) {
        DownloadEventLogger logger = GlobalInfo.getDownloadEventLogger();
        if (logger != null) {
            try {
                // A failed put is swallowed, so the event is still logged with whatever params
                // already held.
                params.put("download_id", info.getId()).putOpt("url", info.getUrl());
            } catch (JSONException ignored) {
            }
            logger.onEvent("download_engine", event, params);
        }
    }
}
