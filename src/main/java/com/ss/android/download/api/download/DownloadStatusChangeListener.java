/*
 * Per-URL callbacks that a host passes to ITTDownloader.bind; together they track one download
 * from idle through start, progress and pause to failure or finish.
 */
package com.ss.android.download.api.download;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * State of a bound download, reported on the main thread to each listener bound to its URL.
 * percent is 0..100.
 */
public interface DownloadStatusChangeListener {
    void onIdle();

    /**
     * Receives the bound model, because no DownloadInfo may exist yet at start.
     */
    void onDownloadStart(DownloadModel downloadModel);

    void onDownloadActive(DownloadInfo info, int percent);

    void onDownloadPaused(DownloadInfo info, int percent);

    void onDownloadFailed(DownloadInfo info);

    void onDownloadFinished(DownloadInfo info);
}
