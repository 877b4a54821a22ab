/*
 * Starts installation of a downloaded APK and then reports an install-start event. startInstall
 * hands the DownloadInfo to installApk, which decides whether to open the file through
 * AppDownloadUtils.startViewIntent and keeps the resulting status. A background task then parses
 * the saved file and passes a package name to the app-level event handler and to the per-download
 * notification listener, if either is registered.
 */
package com.ss.android.socialbase.appdownloader.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.appdownloader.AppDownloadUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadEventHandler;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventListener;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

import java.io.File;

/**
 * 启动 APK 安装并通知下载事件的工具类
 */
public class AppInstallUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 开始安装
     *
     * @param entity 已下载的实体
     */
    private static void installApk(final DownloadInfo entity) {
        // When PatchProxy.proxy returns a non-null result, the method returns without running its
        // own body; the same check opens the other methods.
        if (PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, "") != null) {
            return;
        }
        final Context context = DownloadComponentManager.getAppContext();//上下文
        // APK 类型且允许自动安装时尝试安装；设置了恢复时自动安装则总是尝试
        boolean tryInstall = false;
        // The first branch needs all three: the download was not auto-resumed without a resume
        // notification, its extra data does not forbid auto install, and its MIME type equals the
        // APK constant.
        if (!(entity.isAutoResumed() && !entity.isShowNotificationForNetworkResumed()) && !AppDownloadUtils.canNotAutoInstall(entity.getExtra())
                && !TextUtils.isEmpty(entity.getMimeType()) && entity.getMimeType().equals(DownloadConstants.MIME_APK)) {
            tryInstall = true;
        } else if (DownloadSetting.obtain(entity.getId()).optInt("auto_install_when_resume", 0) == 1) {
            tryInstall = true;
        }

        int startInstallStatus;
        if (tryInstall) {
            startInstallStatus = AppDownloadUtils.startViewIntent(context, entity.getId(), false);
        } else {
            // When no install is attempted the status is fixed at 2, which is only ever compared
            // against INSTALL_STARTED below.
            startInstallStatus = 2;
        }
        final int installStatus = startInstallStatus;

        // Parsing the package file and calling listeners runs on the CPU executor, off the
        // caller's thread; it captures the final installStatus and context.
        DownloadComponentManager.getCPUThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "") != null) {
                    return;
                }
                IAppDownloadEventHandler eventHandler = AppDownloader.getInstance().getAppDownloadEventHandler();
                IDownloadNotificationEventListener notificationEventListener = Downloader.getInstance(context).getDownloadNotificationEventListener(entity.getId());
                // With neither receiver registered, the file is not opened at all.
                if (eventHandler != null || notificationEventListener != null) {
                    File file = new File(entity.getSavePath(), entity.getName());
                    if (file.exists()) {
                        try {
                            PackageInfo packageInfo = AppDownloadUtils.getPackageInfo(entity, file);
                            if (packageInfo != null) {
                                // If the install did not start and the download has a stored
                                // package name, that name is reported; otherwise the name parsed
                                // from the APK is used.
                                String packageName = installStatus != AppDownloadUtils.INSTALL_STARTED && !TextUtils.isEmpty(entity.getPackageName()) ?
                                        entity.getPackageName() : packageInfo.packageName;
                                if (eventHandler != null) {
                                    eventHandler.handleDownloadEvent(entity.getId(), IAppDownloadEventHandler.TYPE_INSTALL_START,
                                            packageName, DownloadStatus.SUCCESSED, entity.getDownloadTime());
                                }
                                if (notificationEventListener != null) {
                                    notificationEventListener.onNotificationEvent(1, entity, packageName, "");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 启动安装
     *
     * @param entity 之前下载的实体
     */
    public static void startInstall(final DownloadInfo entity) {
        if (PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, "") != null) {
            return;
        }
        // The public entry adds nothing beyond the patch check before delegating.
        installApk(entity);
    }
}
