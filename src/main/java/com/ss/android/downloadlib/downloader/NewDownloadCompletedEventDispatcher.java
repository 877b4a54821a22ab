package com.ss.android.downloadlib.downloader;

import android.content.Context;

import com.ss.android.downloadlib.DownloadDispatcher;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadEventHandler;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Turns the app downloader's events into the library's completion notices (DownloadDispatcher),
 * which reach every DownloadCompletedListener.
 */
public class NewDownloadCompletedEventDispatcher implements IAppDownloadEventHandler {
    private final Context context;

    public NewDownloadCompletedEventDispatcher(Context context) {
        this.context = context;
    }

    @Override
    public void handleDownloadEvent(int id, int type, String packageName, int status, long downloadTime) {
        DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(id);
        if (info == null) {
            return;
        }
        DownloadDispatcher dispatcher = DownloadDispatcher.getInstance();
        if (type == TYPE_INSTALLED) {
            dispatcher.notifyInstalled(info, packageName);
        } else if (type == TYPE_DOWNLOAD) {
            switch (status) {
                case DownloadStatus.SUCCESSED:
                    dispatcher.notifyDownloadFinished(info, packageName);
                    break;
                case DownloadStatus.FAILED:
                    dispatcher.notifyDownloadFailed(info, info.getFailedException(), packageName);
                    break;
                case DownloadStatus.CANCELED:
                    dispatcher.notifyDownloadCanceled(info);
                    break;
                default:
                    break;
            }
        }
    }
}
