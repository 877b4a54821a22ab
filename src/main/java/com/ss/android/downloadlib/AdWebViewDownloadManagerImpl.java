/*
 * Exposes the web-view download manager as one instance, created when the class loads and returned
 * by inst().
 */
package com.ss.android.downloadlib;

import com.ss.android.downloadad.api.AdWebViewDownloadManager;

public class AdWebViewDownloadManagerImpl implements AdWebViewDownloadManager {
    private static final AdWebViewDownloadManagerImpl INSTANCE = new AdWebViewDownloadManagerImpl();

    public static AdWebViewDownloadManagerImpl inst() {
        return INSTANCE;
    }
}
