/*
 * Receives each engine event; params holds status, cur_bytes and total_bytes, and after an error
 * also error_code and error_msg.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

/**
 * The engine's own events (download_start, download_pause, download_success, download_failed,
 * download_cancel), for monitoring.
 */
public interface IDownloadEventListener {
    void onEvent(DownloadInfo info, String event, JSONObject params);
}
