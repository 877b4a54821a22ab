package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.IDownloadServiceHandler;

/** Handles the calls to the download service of the separate process. */
public class IndependentDownloadServiceHandler implements IDownloadServiceHandler {
}
