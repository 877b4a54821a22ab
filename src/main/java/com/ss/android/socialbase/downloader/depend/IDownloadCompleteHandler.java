/*
 * Hook that Downloader.onEnd runs on each success, in builder order; a thrown exception is logged
 * and skipped.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Runs on a finished download before it is reported successful, when needHandle says so.
 */
public interface IDownloadCompleteHandler {
    void handle(DownloadInfo info) throws Exception;

    boolean needHandle(DownloadInfo info);
}
