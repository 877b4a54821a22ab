/*
 * Declares the per-URL download handler that the library drives. A caller configures it through
 * the chainable setters, binds status listeners by token, forwards clicks through handleDownload,
 * and releases tokens with onUnbind until none remain. isBind, getLastWorkTime and the result of
 * onUnbind are what an owner needs to decide when a handler may be reused from a pool.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

/**
 * The download bound to one URL: its model, its status listeners (by token) and the clicks on it.
 */
public interface DownloadHandler {
    DownloadHandler setContext(Context context);

    /** A null listener still holds its token, so the handler stays bound. */
    DownloadHandler addStatusChangeListener(int token, DownloadStatusChangeListener listener);

    DownloadHandler setDownloadModel(DownloadModel model);

    DownloadHandler setModelId(long id);

    DownloadHandler setDownloadEventConfig(DownloadEventConfig eventConfig);

    DownloadHandler setDownloadController(DownloadController controller);

    DownloadHandler setOnItemClickListener(OnItemClickListener listener);

    DownloadHandler setDownloadButtonClickListener(IDownloadButtonClickListener listener);

    void onBind();

    boolean isBind();

    /** Wall-clock ms of the last bind or click. */
    long getLastWorkTime();

    void resetHandlerInfo();

    /** 1: a click on the item; 2: a click on the download button. */
    void handleDownload(int actionType);

    /** True when no token is left, so the handler can be pooled. */
    boolean onUnbind(int token);

    void cancelDownload(boolean force);

    boolean isDownloadStarted();
}
