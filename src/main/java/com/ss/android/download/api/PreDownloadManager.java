package com.ss.android.download.api;

/**
 * Deprecated pre-download entry handed out by TTDownloader.getPreDownloadManager().
 */
public interface PreDownloadManager {
}
