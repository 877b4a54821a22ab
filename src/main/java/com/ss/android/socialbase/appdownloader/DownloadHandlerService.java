package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.socialbase.appdownloader.depend.IAppDownloadEventHandler;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Acts on taps on download notifications.
 */
public class DownloadHandlerService {

    /** A tap on a paused download continues it. */
    public static void handleActionClickWithoutType(Context context, DownloadInfo info,
            IAppDownloadEventHandler eventHandler, IDownloadNotificationEventListener notificationEventListener) {
        if (info != null && info.getStatus() == DownloadStatus.PAUSED) {
            Downloader.getInstance(context).resume(info.getId());
        }
    }
}
