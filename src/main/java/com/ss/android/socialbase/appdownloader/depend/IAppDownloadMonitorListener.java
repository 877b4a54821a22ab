package com.ss.android.socialbase.appdownloader.depend;

/**
 * Host monitor of app downloads.
 */
public interface IAppDownloadMonitorListener {
}
