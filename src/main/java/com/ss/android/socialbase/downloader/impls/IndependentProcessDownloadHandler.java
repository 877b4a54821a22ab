package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.IDownloadProxy;

/** Runs the downloads of the separate download process. */
public class IndependentProcessDownloadHandler implements IDownloadProxy {
}
