/*
 * Cache side for the separate download process. It keeps the listener to tell when that process
 * cannot bind back to the main one, and a later setter call replaces the earlier listener.
 */
package com.ss.android.socialbase.downloader.db;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.ISqlDownloadCache;

/** The download records as the separate download process reaches them from the main one. */
public class SqlDownloadCacheAidlWrapper implements ISqlDownloadCache {
    private DownloadComponentManager.IndependentHolderCreator.OnMainProcessRebindErrorListener rebindErrorListener;

    public void setOnMainProcessRebindErrorCallback(
            DownloadComponentManager.IndependentHolderCreator.OnMainProcessRebindErrorListener listener) {
        this.rebindErrorListener = listener;
    }
}
