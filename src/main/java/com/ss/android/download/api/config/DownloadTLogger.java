/*
 * Set through DownloadConfigure.setDownloadTLogger; extra carries structured fields alongside each
 * message.
 */
package com.ss.android.download.api.config;

import org.json.JSONObject;

/**
 * Host log sink; level follows android.util.Log (2 verbose, 3 debug, 6 error).
 */
public interface DownloadTLogger {
    void log(int level, String category, String msg, JSONObject extra);
}
