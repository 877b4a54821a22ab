/*
 * Host click policy held by DownloaderBuilder; each method covers one state of the tapped
 * download: installed, finished or unfinished.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Decides what a tap on a download's notification does; true when the tap was handled.
 */
public interface INotificationClickCallback {
    boolean onClickWhenInstalled(DownloadInfo info);

    boolean onClickWhenUnSuccess(DownloadInfo info);

    boolean onClickWhenSuccess(DownloadInfo info);
}
