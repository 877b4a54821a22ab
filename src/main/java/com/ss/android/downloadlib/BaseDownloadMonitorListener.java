package com.ss.android.downloadlib;

import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;

/**
 * The monitor listener the library gives the app downloader at start, until the host sets its own.
 */
public class BaseDownloadMonitorListener implements IAppDownloadMonitorListener {
}
