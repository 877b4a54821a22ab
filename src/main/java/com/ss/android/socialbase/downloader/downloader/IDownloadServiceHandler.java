package com.ss.android.socialbase.downloader.downloader;

/** Handles the download service's calls. */
public interface IDownloadServiceHandler {
}
