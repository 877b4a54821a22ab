package com.ss.android.download.api.download;

/**
 * How the events of a download are tagged (kept per model id by ModelManager).
 */
public interface DownloadEventConfig {
}
