package com.ss.android.socialbase.appdownloader.depend;

import android.net.Uri;

/**
 * Host provider of content URIs for downloaded files.
 */
public interface IAppDownloadFileUriProvider {
    /** A content URI the installer may read the file through, or null. */
    Uri getUriForFile(String filePath);
}
