/*
 * Per-download listener that Downloader keeps by id, set through
 * setDownloadNotificationEventListener and returned by getDownloadNotificationEventListener.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Told of the notification-side events of one download (event 1: the install was started).
 */
public interface IDownloadNotificationEventListener {
    void onNotificationEvent(int event, DownloadInfo info, String packageName, String extra);
}
