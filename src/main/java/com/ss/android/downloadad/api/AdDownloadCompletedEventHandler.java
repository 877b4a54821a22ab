package com.ss.android.downloadad.api;

/**
 * Handler of the completion events of ad downloads, handed out by TTDownloader.
 */
public interface AdDownloadCompletedEventHandler {
}
