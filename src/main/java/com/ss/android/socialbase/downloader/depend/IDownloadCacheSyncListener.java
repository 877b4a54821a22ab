/*
 * Receives, from Downloader.registerDownloadCacheSyncListener, a copy of the downloads found
 * mid-download in the store at load.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Told once the stored downloads are loaded, with those a dead process left unfinished (now
 * paused).
 */
public interface IDownloadCacheSyncListener {
    void onDownloadCacheSync(List<DownloadInfo> interrupted);
}
