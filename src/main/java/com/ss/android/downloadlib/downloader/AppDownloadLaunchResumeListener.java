/*
 * Listens for the downloader's cache sync after start and resumes each interrupted download
 * through the shared Downloader.
 */
package com.ss.android.downloadlib.downloader;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadLaunchResumeListener;
import com.ss.android.socialbase.downloader.depend.IDownloadCacheSyncListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * At start, continues the downloads a dead process left unfinished, marked as resumed on their own.
 */
public class AppDownloadLaunchResumeListener implements IAppDownloadLaunchResumeListener, IDownloadCacheSyncListener {

    @Override
    public void onDownloadCacheSync(List<DownloadInfo> interrupted) {
        for (DownloadInfo info : interrupted) {
            // The flag is set before resume so that the download is already marked as auto-resumed
            // when it restarts.
            info.setAutoResumed(true);
            // Each download is resumed by its id; an empty list resumes nothing.
            Downloader.getInstance(GlobalInfo.getContext()).resume(info.getId());
        }
    }
}
