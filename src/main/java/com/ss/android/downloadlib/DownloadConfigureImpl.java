/*
 * Collects the host's callbacks, loggers and settings through chained setters, then finishes setup
 * of the download modules. Most setters store their value in the static GlobalInfo holder; a few
 * also or instead pass it to the AppDownloader singleton or AppStatusManager, and each returns
 * this so calls can be chained. Every method first offers the call to PatchProxy, and a non-null
 * proxy result is returned in place of running the body. configEnd checks what GlobalInfo holds,
 * registers the monitor, default save path and installer listener, and schedules ROM and security
 * setup on an IO task. initDownloader fills in a default notification-click callback, adds an
 * APK-update completion handler, and initializes Downloader with the builder.
 */
package com.ss.android.downloadlib;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.download.api.DownloadConfigure;
import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.download.api.config.DownloadClearSpaceListener;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadPermissionChecker;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadTLogger;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.config.IApkUpdateHandler;
import com.ss.android.download.api.config.ICleanManager;
import com.ss.android.download.api.config.IDownloadCustomChecker;
import com.ss.android.download.api.config.IDownloaderMonitor;
import com.ss.android.download.api.config.IEncryptor;
import com.ss.android.download.api.config.IOpenAppListener;
import com.ss.android.download.api.config.IUrlHandler;
import com.ss.android.download.api.config.IUserInfoListener;
import com.ss.android.download.api.guide.IInstallGuideViewListener;
import com.ss.android.download.api.model.AppInfo;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadInsideHelper;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.applink.AdAppLinkUtils;
import com.ss.android.downloadlib.downloader.ApkUpdateManager;
import com.ss.android.downloadlib.exception.TTDownloaderMonitor;
import com.ss.android.downloadlib.utils.OpenAppUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadEventHandler;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadFileUriProvider;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.appdownloader.util.RomUtils;
import com.ss.android.socialbase.appdownloader.util.SecurityUtils;
import com.ss.android.socialbase.downloader.common.AppStatusManager;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventListener;
import com.ss.android.socialbase.downloader.depend.INotificationClickCallback;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

/**
 * 下载模块对外配置的入口
 */
public class DownloadConfigureImpl implements DownloadConfigure {
    /**
     * Static patch hook handed to every PatchProxy.proxy call in this class; anonymous classes
     * below declare their own copy, so each has a separate hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so instances can only be created by code in com.ss.android.downloadlib.
     */
    DownloadConfigureImpl() {}

    @Override
    public DownloadConfigure setLogLevel(int level) {
        // PatchProxy takes its arguments as an Object array, so the int level is boxed; a non-null
        // result is cast back to DownloadConfigure and returned without touching GlobalInfo.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(level)}, this, changeQuickRedirect, false,
                "b8041f53ff2c5fc49d0afbfdd0285337");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setLogLevel(level);
        return this;
    }

    @Override
    public DownloadConfigure setEventLogger(@NonNull DownloadEventLogger downloadEventLogger) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadEventLogger}, this, changeQuickRedirect, false,
                "1f102e8a6edbeb63dc35aabe1c895656");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        // @NonNull is only an annotation; no check is made here, so whatever is passed is stored
        // in GlobalInfo as is.
        GlobalInfo.setDownloadEventLogger(downloadEventLogger);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadTLogger(DownloadTLogger downloadTLogger) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadTLogger}, this, changeQuickRedirect, false,
                "baa4d3d827e4d6796030fb5bdef659f4");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setDownloadTLogger(downloadTLogger);
        return this;
    }

    @Override
    public DownloadConfigure setAppInfo(@NonNull AppInfo appInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appInfo}, this, changeQuickRedirect, false,
                "1bfd062cc66a2d31d4362ae223ec3a2b");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setAppInfo(appInfo);
        return this;
    }

    @Override
    public DownloadConfigure setActionListener(@NonNull DownloadActionListener downloadActionListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadActionListener}, this, changeQuickRedirect, false,
                "63727c8e45379e473654aacb3fd9ce05");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setDownloadActionListener(downloadActionListener);
        return this;
    }

    /**
     * Registers the listener in two places: GlobalInfo keeps it for this layer, and
     * AppStatusManager gets an adapter, so the downloader layer's background check reads from the
     * same listener.
     */
    @Override
    public DownloadConfigure setAppStatusChangeListener(@NonNull final AppStatusChangeListener appStatusChangeListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appStatusChangeListener}, this, changeQuickRedirect,
                false, "0b1cc3213dc469c4d8febb74d90ec6f5");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setAppStatusChangeListener(appStatusChangeListener);
        AppStatusManager.getInstance().setInnerAppStatusChangeCaller(new AppStatusManager.InnerAppStatusChangeCaller() {
            // Hook for the anonymous adapter; it is separate from the outer class's field of the
            // same name.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isAppInBackground() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "520219e05e5933163ec5b2dd24efae41");
                if (proxyResult != null) {
                    return (Boolean) proxyResult.result;
                }
                // Each query calls the captured listener afresh, so the answer follows the
                // listener's current state rather than a value saved at registration; the
                // parameter is final so the anonymous class can capture it.
                return appStatusChangeListener.isAppInBackground();
            }
        });
        return this;
    }

    @Override
    public DownloadConfigure setFileProviderAuthority(String authority) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{authority}, this, changeQuickRedirect, false,
                "f46a8f4138b904d81931ded8a2e9a385");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setFileProviderAuthority(authority);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadPermissionChecker(@NonNull DownloadPermissionChecker permissionChecker) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{permissionChecker}, this, changeQuickRedirect, false,
                "588cdbff2d5bca9c231f29cdb83dfe9d");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setDownloadPermissionChecker(permissionChecker);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadSettings(@NonNull DownloadSettings downloadSettings) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadSettings}, this, changeQuickRedirect, false,
                "1d48e54ba26a2d635d4e240bf2e8eff8");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setDownloadSettings(downloadSettings);
        return this;
    }

    @Override
    public DownloadConfigure setCleanManager(ICleanManager cleanManager) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cleanManager}, this, changeQuickRedirect, false,
                "0fe0ea859470518643932a63fbf934f8");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setCleanManager(cleanManager);
        return this;
    }

    @Override
    public DownloadConfigure setUrlHandler(IUrlHandler urlHandler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{urlHandler}, this, changeQuickRedirect, false,
                "94eba18a52bf8f2f109749377a80a6b1");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setUrlHandler(urlHandler);
        return this;
    }

    @Override
    public DownloadConfigure setEncryptor(IEncryptor encryptor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{encryptor}, this, changeQuickRedirect, false,
                "1b54e54b8504f8792d0a1514e2a11021");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setEncryptor(encryptor);
        return this;
    }

    @Override
    public DownloadConfigure setDownloaderMonitor(IDownloaderMonitor downloaderMonitor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloaderMonitor}, this, changeQuickRedirect, false,
                "a59c9337131157ae29c6a63240f500e4");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setDownloaderMonitor(downloaderMonitor);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadMonitorListener(@NonNull IAppDownloadMonitorListener monitorListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{monitorListener}, this, changeQuickRedirect, false,
                "72324d16088ed4aa6de70989f5395754");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        // The listener goes both to GlobalInfo and to AppDownloader; each keeps its own reference,
        // so dropping either call would leave that side without this listener.
        GlobalInfo.setMonitorListener(monitorListener);
        AppDownloader.getInstance().setAppDownloadMonitorListener(monitorListener);
        return this;
    }

    @Override
    public DownloadConfigure setOpenAppListener(IOpenAppListener openAppListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{openAppListener}, this, changeQuickRedirect, false,
                "ee7dd0b39caeaa8cf9180c69dcc47597");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setOpenAppListener(openAppListener);
        return this;
    }

    @Override
    public DownloadConfigure setUserInfoListener(IUserInfoListener userInfoListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userInfoListener}, this, changeQuickRedirect, false,
                "e27ecbe06beb06331f512fde57095ba1");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setUserInfoListener(userInfoListener);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadNetworkFactory(@NonNull DownloadNetworkFactory downloadNetworkFactory) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadNetworkFactory}, this, changeQuickRedirect, false,
                "3a30ad1719b2af6b185de1220fdef6ca");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setDownloadNetworkFactory(downloadNetworkFactory);
        return this;
    }

    @Override
    public DownloadConfigure setAppDownloadFileUriProvider(IAppDownloadFileUriProvider appDownloadFileUriProvider) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appDownloadFileUriProvider}, this, changeQuickRedirect, false,
                "639e63e59ebb75600b07699d172fcca9");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        // Unlike most setters, this value is handed only to AppDownloader and is not stored in
        // GlobalInfo.
        AppDownloader.getInstance().setAppFileUriProvider(appDownloadFileUriProvider);
        return this;
    }

    @Override
    public DownloadConfigure setInstallGuideViewListener(IInstallGuideViewListener installGuideViewListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{installGuideViewListener}, this, changeQuickRedirect, false,
                "c9c5de9ad147aeebb2308eb0fba9683a");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setInstallGuideViewListener(installGuideViewListener);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadUIFactory(@NonNull DownloadUIFactory downloadUIFactory) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadUIFactory}, this, changeQuickRedirect, false,
                "3aeac95505275787e10e5dd0a9bca4cf");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setDownloadUIFactory(downloadUIFactory);
        return this;
    }

    @Override
    public DownloadConfigure setUseReflectParseRes(boolean useReflectParseRes) {
        // The boolean is boxed as a Byte for the proxy's argument array: true becomes 1 and false
        // becomes 0.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(useReflectParseRes ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "1d8f70c33b42202e5cd77d81aa40d481");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        // Passed straight to AppDownloader; GlobalInfo does not keep this flag.
        AppDownloader.getInstance().setUseReflectParseRes(useReflectParseRes);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadClearSpaceListener(DownloadClearSpaceListener downloadClearSpaceListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadClearSpaceListener}, this, changeQuickRedirect, false,
                "37125cfde07b67d6b54895d0187ad9d4");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setDownloadClearSpaceListener(downloadClearSpaceListener);
        return this;
    }

    @Override
    public DownloadConfigure setApkUpdateHandler(@NonNull IApkUpdateHandler apkUpdateHandler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{apkUpdateHandler}, this, changeQuickRedirect, false,
                "fd614ee07562312c46fac198944be836");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setApkUpdateHandler(apkUpdateHandler);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadCustomChecker(IDownloadCustomChecker downloadCustomChecker) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadCustomChecker}, this, changeQuickRedirect, false,
                "f79ebb36cf8edb838b434afad46f5449");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setDownloadCustomChecker(downloadCustomChecker);
        return this;
    }

    @Override
    public DownloadConfigure setDownloadAutoInstallInterceptListener(@NonNull DownloadAutoInstallInterceptListener downloadAutoInstallInterceptListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadAutoInstallInterceptListener}, this, changeQuickRedirect, false,
                "12be6c4bac6c3937462aac8a0c81c0be");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        GlobalInfo.setDownloadAutoInstallInterceptListener(downloadAutoInstallInterceptListener);
        return this;
    }

    /**
     * Finishes configuration; it reads GlobalInfo, so values set after this call are not seen by
     * its check or save-path step. Its void return means a non-null proxy result only ends the
     * method early.
     */
    @Override
    public void configEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4193edaf1f390c2d956cd1e96c4db31e")
                != null) {
            return;
        }
        // A failed initCheck does not stop setup: it only reports "ttdownloader init error"
        // through the monitor, and the remaining steps still run.
        if (!GlobalInfo.initCheck()) {
            TTDownloaderMonitor.inst().monitorDataError("ttdownloader init error");
        }
        // The monitor is registered in GlobalInfo only after the check, which is why the error
        // report above calls TTDownloaderMonitor.inst() directly.
        GlobalInfo.setTTDownloaderMonitor(TTDownloaderMonitor.inst());


        // Any exception from reading the directory path or setting it is printed and swallowed, so
        // the installer listener and IO task below are still set up even without a default save
        // path.
        try {
            AppDownloader.getInstance().setDefaultSavePath(GlobalInfo.getDownloadDirPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The singleton completion handler is registered as the listener AppDownloader uses when
        // the installer is opened.
        AppDownloader.getInstance().setOpenInstallerListener(AdDownloadCompletedEventHandlerImpl.getInstance());

        // The work below runs asynchronously, so configEnd returns before ROM detection and
        // SecurityUtils setup have finished; code that needs them cannot assume they are done when
        // configEnd returns.
        DownloadComponentManager.getInstance().submitIOTask(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "0f3a59026a92d75c57c0cb89898b0e3b") != null) {
                    return;
                }
                RomUtils.check("");
                if (RomUtils.isMiuiV12()) {
                    // On a MIUI V12 ROM the downloader layer is told not to restart its service
                    // automatically. The fully qualified name is needed because this package has
                    // its own DownloadComponentManager, the one used above for submitIOTask.
                    com.ss.android.socialbase.downloader.downloader.DownloadComponentManager.setNotAutoRebootService(true);
                }
                // Security setup uses the context held by GlobalInfo and runs on the IO task after
                // the ROM step.
                SecurityUtils.init(GlobalInfo.getContext());
            }
        });

    }

    @Override
    public DownloadConfigure initDownloader(DownloaderBuilder downloaderBuilder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloaderBuilder}, this, changeQuickRedirect, false,
                "2e321cfc81e9df0ac75e9d422586fc21");
        if (proxyResult != null) {
            return (DownloadConfigure) proxyResult.result;
        }
        // A default click callback is installed only when the builder has none; a callback the
        // host supplied is left untouched.
        if (downloaderBuilder.getNotificationClickCallback() == null) {
            downloaderBuilder.notificationClickCallback(new INotificationClickCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Handles a click on an installed download's notification. A null info returns
                // false. Otherwise it tries an app link when a native model is tracked for the
                // info, and falls back to opening the app by package name. It then cancels the
                // notification by id and returns true to mark the click handled.
                @Override
                public boolean onClickWhenInstalled(DownloadInfo downloadInfo) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false,
                            "812ac63ef5e4a2614d9f3d0b69c8e6d9");
                    if (proxyResult != null) {
                        return (Boolean) proxyResult.result;
                    }
                    if (downloadInfo == null) {
                        return false;
                    }
                    // Null when no native model is tracked for this download, which selects the
                    // package-name path below.
                    NativeDownloadModel model = ModelManager.getInstance().getNativeModelByInfo(downloadInfo);
                    if (model != null) {
                        AdAppLinkUtils.tryAppLinkWhenClickNotification(model);
                    } else {
                        OpenAppUtils.tryOpenByPackage(GlobalInfo.getContext(), downloadInfo.getPackageName());
                    }
                    // The notification is cancelled on both paths, and neither open call's outcome
                    // is checked, so it is removed even if nothing opened.
                    DownloadNotificationManager.getInstance().cancelNotification(downloadInfo.getId());
                    return true;
                }

                // Handles a click while the download has not succeeded, choosing between the
                // downloader's own handling and a URL jump according to per-download settings.
                @Override
                public boolean onClickWhenUnSuccess(DownloadInfo info) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false,
                            "883b125407e4ca1b8c992e809fd0745b");
                    if (proxyResult != null) {
                        return (Boolean) proxyResult.result;
                    }
                    // Settings are obtained by download id, so each task can carry its own
                    // notification flags.
                    DownloadSetting setting = DownloadSetting.obtain(info.getId());
                    // 1 走新逻辑，由下载器处理点击；否则走状态栏跳转逻辑
                    if (setting.optInt("notification_opt_2") == 1) {
                        // With notification_opt_2 set to 1, only a PAUSED download forwards the
                        // click, with the app event handler and the per-id notification listener,
                        // to DownloadHandlerService. Other statuses do nothing but still return
                        // true, so for example a failed download with this flag is neither acted
                        // on nor passed to other handling.
                        if (info.getStatus() == DownloadStatus.PAUSED) {
                            IAppDownloadEventHandler eventHandler = AppDownloader.getInstance().getAppDownloadEventHandler();
                            IDownloadNotificationEventListener notificationEventListener =
                                    Downloader.getInstance(GlobalInfo.getContext())
                                            .getDownloadNotificationEventListener(info.getId());
                            DownloadHandlerService.handleActionClickWithoutType(GlobalInfo.getContext(), info, eventHandler, notificationEventListener);
                        }
                        return true;
                    } else {
                        // Otherwise a jump is attempted. If disable_delete_dialog is 1 the result
                        // is forced to true. For example, a failed jump (false) with the flag at 1
                        // returns true, while with the flag absent (default 0) the jump's false is
                        // returned.
                        boolean result = handleJumpWhenUnSuccess(info);
                        return setting.optInt("disable_delete_dialog", 0) == 1 ? true : result;
                    }

                }

                // Clicks on a successful download are always declined by returning false.
                @Override
                public boolean onClickWhenSuccess(DownloadInfo downloadInfo) {
                    return false;
                }


                /**
                 * 失败时的状态栏跳转，广告走广告配置的跳转url，其它走通用跳转url
                 * @return true表示跳转成功处理，false表示缺省/无法跳转处理
                 */
                private boolean handleJumpWhenUnSuccess(DownloadInfo downloadInfo) {
                    // The proxy check comes first here too, so a patch can replace the whole jump
                    // decision.
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false,
                            "e5c672ef75452f5a2a0dca50862e675f");
                    if (proxyResult != null) {
                        return (Boolean) proxyResult.result;
                    }
                    // Without a URL handler in GlobalInfo there is no way to open a link, so the
                    // method falls through to false.
                    IUrlHandler handler = GlobalInfo.getUrlHandler();
                    if (handler != null) {
                        String url = null;
                        NativeDownloadModel model = ModelManager.getInstance().getNativeModelByInfo(downloadInfo);
                        // Only a tracked model that reports isAd reads the ad URL from
                        // per-download settings, with null as the default; untracked downloads and
                        // non-ad models both use the shared helper.
                        if (model != null && model.isAd()) {
                            // 走广告状态栏点击时的跳转逻辑
                            url = DownloadSetting.obtain(downloadInfo.getId()).optString("ad_notification_jump_url", null);
                        } else {
                            // 走其他跳转逻辑
                            url = DownloadInsideHelper.getNotificationJumpUrl(downloadInfo);
                        }

                        // A null or empty URL yields false. Otherwise the handler's openUrl result
                        // is returned, so a handler that declines the URL also produces false.
                        if (!TextUtils.isEmpty(url)) {
                            return handler.openUrl(GlobalInfo.getContext(), url);
                        }
                    }
                    return false;
                }
            });
        }
        // An ApkUpdateManager completion handler is added on every call, whether or not the host
        // supplied its own click callback.
        downloaderBuilder.addDownloadCompleteHandler(new ApkUpdateManager());
        // The builder is handed to Downloader only after the default callback and completion
        // handler have been attached, so both are part of what it is initialized with.
        Downloader.initOrCover(downloaderBuilder, true);
        return this;
    }
}
