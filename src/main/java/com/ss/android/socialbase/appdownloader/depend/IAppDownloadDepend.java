package com.ss.android.socialbase.appdownloader.depend;

/**
 * What the app downloader takes from the library that uses it.
 */
public interface IAppDownloadDepend {
}
