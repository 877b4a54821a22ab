/*
 * Checks, after a delay on the main thread, whether this app went to the background, and takes
 * that as evidence that the other app opened.
 */
package com.ss.android.downloadlib.applink;

import com.ss.android.downloadlib.DownloadDispatcher;
import com.ss.android.socialbase.downloader.common.AppStatusManager;

/**
 * Tells, some time after another app was asked to open, whether it did: this app is then in the
 * background.
 */
public class AppLinkMonitor {
    private static final AppLinkMonitor INSTANCE = new AppLinkMonitor();

    public static AppLinkMonitor getInstance() {
        return INSTANCE;
    }

    public void checkAppLinkResult(final AppLinkEventCallback callback, long waitMs) {
        // The check runs once, waitMs after this call, on the main handler, and nothing here
        // cancels it.
        DownloadDispatcher.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onResult(AppStatusManager.getInstance().isAppBackground());
            }
        }, waitMs);
    }
}
