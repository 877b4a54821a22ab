package com.ss.android.downloadad.api;

/**
 * Downloads started from a web view, handed out by TTDownloader.
 */
public interface AdWebViewDownloadManager {
}
