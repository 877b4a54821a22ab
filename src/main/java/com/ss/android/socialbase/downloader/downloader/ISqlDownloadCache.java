package com.ss.android.socialbase.downloader.downloader;

/** The store of download records. */
public interface ISqlDownloadCache {
}
