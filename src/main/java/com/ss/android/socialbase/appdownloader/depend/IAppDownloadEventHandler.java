/*
 * Single-method callback for app-level download milestones; the three constants are the values the
 * type argument takes, and status matters for TYPE_DOWNLOAD.
 */
package com.ss.android.socialbase.appdownloader.depend;

/**
 * Told of the app-level events of a download: type TYPE_DOWNLOAD with the end status
 * (-3 success, -1 failed, -4 canceled), TYPE_INSTALL_START when the installer was opened, TYPE_INSTALLED
 * when its package got installed.
 */
public interface IAppDownloadEventHandler {
    int TYPE_DOWNLOAD = 0;
    int TYPE_INSTALL_START = 1;
    int TYPE_INSTALLED = 2;

    void handleDownloadEvent(int id, int type, String packageName, int status, long downloadTime);
}
