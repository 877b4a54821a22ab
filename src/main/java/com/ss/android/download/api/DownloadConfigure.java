/*
 * Collects the host's implementations of the download library's extension points: logging, app
 * info, listeners, networking, permissions, settings and file helpers. A host fetches this object
 * from ITTDownloader.getDownloadConfigure() and chains setters on it. Each setter stores one host
 * part that the library later calls back into. initDownloader passes a DownloaderBuilder for the
 * underlying downloader.
 */
package com.ss.android.download.api;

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
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadFileUriProvider;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

/**
 * What the host configures on the download library; every setter returns this for chaining,
 * and configEnd closes the configuration.
 */
public interface DownloadConfigure {
    DownloadConfigure setLogLevel(int level);

    /**
     * Receives every library event as a tag, a label and JSON parameters.
     */
    DownloadConfigure setEventLogger(DownloadEventLogger downloadEventLogger);

    /**
     * Receives the library's own log lines, each with a level, a category and extra JSON.
     */
    DownloadConfigure setDownloadTLogger(DownloadTLogger downloadTLogger);

    DownloadConfigure setAppInfo(AppInfo appInfo);

    DownloadConfigure setActionListener(DownloadActionListener downloadActionListener);

    DownloadConfigure setAppStatusChangeListener(AppStatusChangeListener appStatusChangeListener);

    DownloadConfigure setFileProviderAuthority(String authority);

    DownloadConfigure setDownloadPermissionChecker(DownloadPermissionChecker permissionChecker);

    /**
     * The library reads its settings as one JSON object through DownloadSettings.get.
     */
    DownloadConfigure setDownloadSettings(DownloadSettings downloadSettings);

    /**
     * Supplies the number of cleanable bytes found by the host's last scan.
     */
    DownloadConfigure setCleanManager(ICleanManager cleanManager);

    /**
     * Opens URLs such as notification jump pages; its boolean result tells whether the URL was
     * handled.
     */
    DownloadConfigure setUrlHandler(IUrlHandler urlHandler);

    DownloadConfigure setEncryptor(IEncryptor encryptor);

    DownloadConfigure setDownloaderMonitor(IDownloaderMonitor downloaderMonitor);

    DownloadConfigure setDownloadMonitorListener(IAppDownloadMonitorListener monitorListener);

    DownloadConfigure setOpenAppListener(IOpenAppListener openAppListener);

    /**
     * Supplies the device id that is sent with order queries.
     */
    DownloadConfigure setUserInfoListener(IUserInfoListener userInfoListener);

    /**
     * The library's own HTTP requests go through this factory, and their results come back on an
     * IHttpCallback.
     */
    DownloadConfigure setDownloadNetworkFactory(DownloadNetworkFactory downloadNetworkFactory);

    DownloadConfigure setAppDownloadFileUriProvider(IAppDownloadFileUriProvider appDownloadFileUriProvider);

    DownloadConfigure setInstallGuideViewListener(IInstallGuideViewListener installGuideViewListener);

    DownloadConfigure setDownloadUIFactory(DownloadUIFactory downloadUIFactory);

    DownloadConfigure setUseReflectParseRes(boolean useReflectParseRes);

    DownloadConfigure setDownloadClearSpaceListener(DownloadClearSpaceListener downloadClearSpaceListener);

    /**
     * Turns a downloaded patch into an APK. ToolUtils.shouldDownloadWithPatchApply decides when a
     * download counts as a patch.
     */
    DownloadConfigure setApkUpdateHandler(IApkUpdateHandler apkUpdateHandler);

    /**
     * Its switch decides whether installed apps are checked for upgrades.
     */
    DownloadConfigure setDownloadCustomChecker(IDownloadCustomChecker downloadCustomChecker);

    DownloadConfigure setDownloadAutoInstallInterceptListener(DownloadAutoInstallInterceptListener downloadAutoInstallInterceptListener);

    /**
     * It returns void, so it must be the last call in a setter chain.
     */
    void configEnd();

    /**
     * Unlike configEnd, it returns the configure object, so it can sit anywhere in the chain.
     */
    DownloadConfigure initDownloader(DownloaderBuilder downloaderBuilder);
}
