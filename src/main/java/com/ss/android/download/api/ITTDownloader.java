/*
 * Host-facing entry point of the download library, where each download is keyed by its URL. bind
 * attaches a DownloadModel and a status listener under a caller token. action acts on a URL with
 * an action type. unbind, given the same URL and token, detaches that listener. cancel, isStarted
 * and getDownloadInfo stop or query a download by URL. The completed-listener pair registers
 * library-wide events for every URL.
 */
package com.ss.android.download.api;

import android.content.Context;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.downloadad.api.AdDownloadCompletedEventHandler;
import com.ss.android.downloadad.api.AdWebViewDownloadManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The download library as the host sees it: bind a model to a URL, act on it, cancel, query.
 */
public interface ITTDownloader {
    /**
     * The overloads add a model id, event config, controller, click listeners or a model; the URL
     * always picks the download.
     */
    void action(String url, int actionType, DownloadEventConfig eventConfig);

    void action(String url, long id, int actionType);

    void action(String url, long id, int actionType, DownloadEventConfig eventConfig, DownloadController controller);

    void action(String url, long id, int actionType, DownloadEventConfig eventConfig, DownloadController controller,
            OnItemClickListener itemClickListener, IDownloadButtonClickListener buttonClickListener);

    void action(String url, long id, int actionType, DownloadEventConfig eventConfig, DownloadController controller,
            DownloadModel downloadModel);

    /**
     * Keep the token: unbind needs it together with the model's download URL.
     */
    void bind(Context context, int token, DownloadStatusChangeListener listener, DownloadModel downloadModel);

    void bind(int token, DownloadStatusChangeListener listener, DownloadModel downloadModel);

    void cancel(String url);

    void cancel(String url, boolean force);

    AdDownloadCompletedEventHandler getAdDownloadCompletedEventHandler();

    AdWebViewDownloadManager getAdWebViewDownloadManager();

    DownloadConfigure getDownloadConfigure();

    DownloadInfo getDownloadInfo(String url);

    DownloadInfo getDownloadInfo(String url, String savePath);

    boolean isStarted(String url);

    void unbind(String url, int token);

    /**
     * Listeners added here hear every download, not just bound ones, until they are removed.
     */
    void addDownloadCompletedListener(DownloadCompletedListener listener);

    void removeDownloadCompletedListener(DownloadCompletedListener listener);
}
