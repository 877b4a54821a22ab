/*
 * Set through DownloadConfigure.setOpenAppListener. The listener receives the download's model,
 * controller and event config, together with the name of the package that was opened and the way
 * it was opened.
 */
package com.ss.android.download.api.config;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

/**
 * Host callback after the library opened another app; type tells how (3 = quick app).
 */
public interface IOpenAppListener {
    void onOpenApp(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig, String packageName, int type);
}
