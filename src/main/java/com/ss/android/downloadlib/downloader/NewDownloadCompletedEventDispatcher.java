/*
 * Receives app-downloader events for a download id, looks the download up in the engine and routes
 * them by type. An install becomes an installed notice, followed by an attempt to open the app. An
 * install start stamps the current time on the download's native model and hands it back to the
 * manager. A download end becomes a finished, failed or canceled notice according to its status.
 * Events for ids the engine has no record of are dropped, and other types are ignored.
 */
package com.ss.android.downloadlib.downloader;

import android.content.Context;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.DownloadDispatcher;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.applink.AppInstallFinishInterceptor;
import com.ss.android.downloadlib.applink.IAppDeepLinkCallback;
import com.ss.android.downloadlib.utils.TLogger;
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
        // Without an engine record there is nothing to notify with, so the event is dropped.
        if (info == null) {
            return;
        }
        DownloadDispatcher dispatcher = DownloadDispatcher.getInstance();
        if (type == TYPE_INSTALLED) {
            dispatcher.notifyInstalled(info, packageName);
            // The installed notice goes out first, so listeners hear of the install even when no
            // model is found to open.
            openInstalledApp(info);
        } else if (type == TYPE_INSTALL_START) {
            // InstalledAppManager counts only apps that appeared after this.
            NativeDownloadModel model = ModelManager.getInstance().getNativeModelByInfo(info);
            if (model != null) {
                model.setJumpInstallTime(System.currentTimeMillis());
                // The changed model is handed back to the manager with the new time set.
                ModelManager.getInstance().putNativeModel(model);
            }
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
                // Paused, running and other statuses send nothing.
                default:
                    break;
            }
        }
    }

    /** Opens the app the download installed, when its settings ask for it. */
    private void openInstalledApp(DownloadInfo info) {
        NativeDownloadModel model = ModelManager.getInstance().getNativeModelByInfo(info);
        if (model == null) {
            return;
        }
        // The callback only logs whether the app was opened; nothing else waits on it.
        new AppInstallFinishInterceptor().invokeApp(model, new IAppDeepLinkCallback() {
            @Override
            public void onAppLink(boolean appLink) {
                TLogger.v("NewDownloadCompletedEventDispatcher", "installed app opened: " + appLink);
            }
        }, 0);
    }
}
