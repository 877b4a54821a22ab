package com.ss.android.download.api.model;

/**
 * The host app's description, given once through DownloadConfigure.setAppInfo.
 */
public class AppInfo {
}
