/*
 * Set through DownloadConfigure.setApkUpdateHandler; sourcePath is the downloaded patch, and extra
 * carries additional JSON data.
 */
package com.ss.android.download.api.config;

import java.io.File;

import org.json.JSONObject;

/**
 * Host handler that turns a downloaded patch into an APK at outFile.
 */
public interface IApkUpdateHandler {
    void tryApkUpdate(String packageName, String sourcePath, File outFile, JSONObject extra);
}
