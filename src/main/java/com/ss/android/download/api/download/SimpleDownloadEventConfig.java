package com.ss.android.download.api.download;

/**
 * The event config used when none was given for a model.
 */
public class SimpleDownloadEventConfig implements DownloadEventConfig {
}
