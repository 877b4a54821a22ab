/*
 * Mutable holder that the host fills by chained calls and passes to Downloader.initOrCover.
 * Downloader keeps this instance itself, so calls made on it later still take effect.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.depend.IDownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.INotificationClickCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * What the host plugs into the engine: the notification click policy and the handlers run on a
 * finished download. Given to Downloader.initOrCover.
 */
public class DownloaderBuilder {
    private INotificationClickCallback notificationClickCallback;
    private final List<IDownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();

    /**
     * Null until set.
     */
    public INotificationClickCallback getNotificationClickCallback() {
        return notificationClickCallback;
    }

    public DownloaderBuilder notificationClickCallback(INotificationClickCallback callback) {
        this.notificationClickCallback = callback;
        return this;
    }

    /**
     * A null handler is skipped; handlers run in the order they were added.
     */
    public DownloaderBuilder addDownloadCompleteHandler(IDownloadCompleteHandler handler) {
        if (handler != null) {
            downloadCompleteHandlers.add(handler);
        }
        return this;
    }

    /**
     * Returns the live list, not a copy; Downloader.onEnd walks it on each success.
     */
    public List<IDownloadCompleteHandler> getDownloadCompleteHandlers() {
        return downloadCompleteHandlers;
    }
}
