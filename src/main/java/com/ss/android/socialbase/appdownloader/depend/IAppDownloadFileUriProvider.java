package com.ss.android.socialbase.appdownloader.depend;

/**
 * Host provider of content URIs for downloaded files.
 */
public interface IAppDownloadFileUriProvider {
}
