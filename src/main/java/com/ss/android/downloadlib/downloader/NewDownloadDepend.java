package com.ss.android.downloadlib.downloader;

import com.ss.android.socialbase.appdownloader.depend.IAppDownloadDepend;

/**
 * What the library gives the app downloader at start.
 */
public class NewDownloadDepend implements IAppDownloadDepend {
}
