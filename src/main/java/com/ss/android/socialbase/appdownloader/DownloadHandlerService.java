/*
 * A started service that handles a notification tap on one download by handing the download to the
 * builder's click callback. It picks the callback method by whether the package is installed, else
 * whether the download finished, else the unfinished case. When the callback declines, a finished
 * APK goes to the installer and a paused download is resumed. The service stops after each
 * command.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.downloadlib.utils.ToolUtils;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadEventHandler;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventListener;
import com.ss.android.socialbase.downloader.depend.INotificationClickCallback;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Acts on taps on download notifications: hands each to the DownloaderBuilder's click callback by
 * the download's state, and gives a tap the callback leaves unhandled the default.
 */
public class DownloadHandlerService extends Service {
    public static final String ACTION_NOTIFICATION_CLICK = "com.ss.android.downloader.action.NOTIFICATION_CLICK";
    public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";

    /** A tap on a paused download continues it. */
    public static void handleActionClickWithoutType(Context context, DownloadInfo info,
            IAppDownloadEventHandler eventHandler, IDownloadNotificationEventListener notificationEventListener) {
        // Only a paused download is resumed; running, failed or finished ones are left as they
        // are.
        if (info != null && info.getStatus() == DownloadStatus.PAUSED) {
            Downloader.getInstance(context).resume(info.getId());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_NOTIFICATION_CLICK.equals(intent.getAction())) {
            // A missing extra reads as id 0.
            DownloadInfo info = Downloader.getInstance(this).getDownloadInfo(intent.getIntExtra(EXTRA_DOWNLOAD_ID, 0));
            INotificationClickCallback callback = Downloader.getDownloaderBuilder().getNotificationClickCallback();
            // With no record or no callback, the tap does nothing but stop the service.
            if (info != null && callback != null) {
                boolean handled;
                // Installed is checked first, so a finished download whose package is already
                // installed goes to onClickWhenInstalled, not onClickWhenSuccess.
                if (ToolUtils.isAppInstalled(this, info.getPackageName())) {
                    handled = callback.onClickWhenInstalled(info);
                } else if (info.getStatus() == DownloadStatus.SUCCESSED) {
                    handled = callback.onClickWhenSuccess(info);
                } else {
                    handled = callback.onClickWhenUnSuccess(info);
                }
                // The default for a tap the callback left: a finished APK goes to the installer.
                if (!handled && info.getStatus() == DownloadStatus.SUCCESSED
                        && DownloadConstants.MIME_APK.equals(info.getMimeType())) {
                    AppDownloadUtils.startViewIntent(this, info.getId(), true);
                } else if (!handled) {
                    handleActionClickWithoutType(this, info, AppDownloader.getInstance().getAppDownloadEventHandler(),
                            Downloader.getInstance(this).getDownloadNotificationEventListener(info.getId()));
                }
            }
        }
        // stopSelf with the start id stops only if no newer start has come in, so a later tap
        // still being delivered is not cut off.
        stopSelf(startId);
        // The service is not restarted to redeliver a tap if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; only start commands are handled.
        return null;
    }
}
