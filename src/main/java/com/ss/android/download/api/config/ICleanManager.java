/*
 * Set through DownloadConfigure.setCleanManager; a single query for the last scan's result.
 */
package com.ss.android.download.api.config;

/**
 * Host clean manager: the space (bytes) its last scan found cleanable.
 */
public interface ICleanManager {
    long getLastScanSpaceSize();
}
