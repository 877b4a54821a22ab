/*
 * Set through DownloadConfigure.setDownloadSettings; get returns the whole settings object.
 */
package com.ss.android.download.api.config;

import org.json.JSONObject;

/**
 * Host settings of the download library, as one JSON object.
 */
public interface DownloadSettings {
    JSONObject get();
}
