package com.ss.android.download.api.config;

/**
 * Host-supplied part the library stores and hands on; no member is called yet.
 */
public interface DownloadClearSpaceListener {
}
