/*
 * Set through DownloadConfigure.setEventLogger; onEvent is called once per library event.
 */
package com.ss.android.download.api.config;

import org.json.JSONObject;

/**
 * Host event sink: each library event as a tag, a label and its parameters.
 */
public interface DownloadEventLogger {
    void onEvent(String tag, String label, JSONObject params);
}
