/*
 * Turns a download's current DownloadInfo into one system notification keyed by the download id,
 * so each update replaces the earlier one for that download. notifyByStatus picks text, icon and
 * progress from the status and byte counts. On API 26 and above it creates the low-importance
 * channel on first use. It attaches a PendingIntent that delivers the id to
 * DownloadHandlerService. cancelNotification removes the entry for an id and is also the path
 * taken for canceled downloads; both do nothing while the app context is unavailable.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bytedance.ttgame.tob.common.host.R;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The notifications of downloads, one per download id. A tap starts DownloadHandlerService.
 */
public class DownloadNotificationManager {
    /**
     * Shared by the channel creation and every builder; the builder's id must match the id the
     * channel was created with.
     */
    private static final String CHANNEL_ID = "socialbase_download";
    private static final DownloadNotificationManager INSTANCE = new DownloadNotificationManager();

    /** The channel is made once per process, not on every update. */
    private volatile boolean channelCreated;

    public static DownloadNotificationManager getInstance() {
        return INSTANCE;
    }

    /** Shows what the download's status now says; a canceled download's notification goes. */
    public void notifyByStatus(DownloadInfo info) {
        int status = info.getStatus();
        Context context = DownloadComponentManager.getAppContext();
        // IDLE posts nothing, so a download not yet started leaves any existing notification as it
        // is.
        if (context == null || status == DownloadStatus.IDLE) {
            return;
        }
        if (status == DownloadStatus.CANCELED) {
            cancelNotification(info.getId());
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checked before each post; once set, later updates skip channel creation for the rest of
        // the process.
        if (Build.VERSION.SDK_INT >= 26 && !channelCreated) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.download_notification_channel), NotificationManager.IMPORTANCE_LOW));
            channelCreated = true;
        }
        // Percent from the byte counts, e.g. 512 of 2048 bytes gives 25; the multiplication
        // happens in long before the cast, and an unknown total (0 or less) shows 0.
        int percent = info.getTotalBytes() > 0 ? (int) (info.getCurBytes() * 100 / info.getTotalBytes()) : 0;
        String text;
        if (status == DownloadStatus.SUCCESSED) {
            text = context.getString(R.string.download_notification_done);
        } else if (status == DownloadStatus.FAILED) {
            text = context.getString(R.string.download_notification_failed);
        } else if (status == DownloadStatus.PAUSED) {
            text = context.getString(R.string.download_notification_paused, percent);
        } else {
            text = context.getString(R.string.download_notification_running, percent);
        }
        // The extra carries the id so the service can tell which download was tapped.
        Intent click = new Intent(context, DownloadHandlerService.class)
                .setAction(DownloadHandlerService.ACTION_NOTIFICATION_CLICK)
                .putExtra(DownloadHandlerService.EXTRA_DOWNLOAD_ID, info.getId());
        // Using the download id as request code gives each download its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras. setOnlyAlertOnce keeps frequent progress
        // updates from alerting again. It is ongoing only while downloading, so finished or failed
        // entries can be dismissed.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(status == DownloadStatus.SUCCESSED ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(info.getName())
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setOngoing(DownloadStatus.isDownloading(status))
                .setContentIntent(PendingIntent.getService(context, info.getId(), click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (DownloadStatus.isDownloading(status)) {
            // With no known total the bar is indeterminate, since percent is then always 0.
            builder.setProgress(100, percent, info.getTotalBytes() <= 0);
        }
        // Posting with the same id replaces the earlier notification for this download.
        manager.notify(info.getId(), builder.build());
    }

    /**
     * Also reached from notifyByStatus for CANCELED; without an app context nothing is removed.
     */
    public void cancelNotification(int id) {
        Context context = DownloadComponentManager.getAppContext();
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        }
    }
}
