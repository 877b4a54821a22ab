package com.ss.android.socialbase.downloader.downloader;

/** Runs downloads on behalf of another process. */
public interface IDownloadProxy {
}
