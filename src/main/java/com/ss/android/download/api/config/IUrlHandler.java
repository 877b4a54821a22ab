/*
 * Set through DownloadConfigure.setUrlHandler; returning false means the URL was not handled.
 */
package com.ss.android.download.api.config;

import android.content.Context;

/**
 * Host handler that opens a URL (e.g. a notification jump page); true when handled.
 */
public interface IUrlHandler {
    boolean openUrl(Context context, String url);
}
