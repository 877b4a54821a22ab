/*
 * Downloader.dispatch picks one callback by status: PENDING calls onStart, RUNNING onProgress,
 * PAUSED onPause, SUCCESSED onSuccessed, FAILED onFailed and CANCELED onCanceled.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Progress and outcome of one download, called on the main thread.
 */
public interface IDownloadListener {
    void onStart(DownloadInfo info);

    void onProgress(DownloadInfo info);

    void onPause(DownloadInfo info);

    void onSuccessed(DownloadInfo info);

    void onFailed(DownloadInfo info, BaseException e);

    void onCanceled(DownloadInfo info);
}
