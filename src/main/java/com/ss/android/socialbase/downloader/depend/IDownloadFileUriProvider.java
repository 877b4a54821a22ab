package com.ss.android.socialbase.downloader.depend;

/**
 * Gives the content URI of a downloaded file; carried by a download model.
 */
public interface IDownloadFileUriProvider {
}
