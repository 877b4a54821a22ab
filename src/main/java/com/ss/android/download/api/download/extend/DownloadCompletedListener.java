/*
 * Registered with ITTDownloader.addDownloadCompletedListener and removed with
 * removeDownloadCompletedListener. Unlike DownloadStatusChangeListener, it is bound to no single
 * URL and also hears cancel and install events.
 */
package com.ss.android.download.api.download.extend;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Library-wide download events, for any URL, posted on the main thread by DownloadDispatcher.
 */
public interface DownloadCompletedListener {
    void onDownloadStart(DownloadModel downloadModel, DownloadController controller, DownloadEventConfig eventConfig);

    void onDownloadFinished(DownloadInfo info, String packageName);

    /**
     * The BaseException carries the cause of the failure, and packageName names the app the
     * download was for.
     */
    void onDownloadFailed(DownloadInfo info, BaseException e, String packageName);

    void onCanceled(DownloadInfo info);

    void onInstalled(DownloadInfo info, String packageName);
}
