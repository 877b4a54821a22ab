package com.ss.android.download.api.download;

/**
 * How a bound download is controlled (kept per model id by ModelManager).
 */
public interface DownloadController {
}
