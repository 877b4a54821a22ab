/*
 * Holds, in static fields, everything the host configures on the download library, together with
 * the application context, so any part of the library can reach them without passing them around.
 * Each part is written by a setter during configuration and read through a getter. A few getters
 * install a working default the first time they find nothing set, and that default stays until a
 * setter replaces it. The static initializer makes the engine read its settings through
 * getDownloadSettings, so the engine follows the host's current settings object. initCheck tells
 * whether the required parts are present before the library is used.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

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
import com.ss.android.downloadlib.exception.TTDownloaderMonitor;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

import java.io.File;

import org.json.JSONObject;

/**
 * What the host configured on the library (through DownloadConfigureImpl) and the context it was
 * started with. The getters callers use without a null check fall back to working defaults.
 */
public class GlobalInfo {
    /**
     * getSdkVersion reports this value.
     */
    private static final String SDK_VERSION = "1.0.0";

    private static Context sContext;
    private static int sLogLevel;
    private static DownloadEventLogger sDownloadEventLogger;
    private static DownloadTLogger sDownloadTLogger;
    private static AppInfo sAppInfo;
    private static DownloadActionListener sDownloadActionListener;
    private static AppStatusChangeListener sAppStatusChangeListener;
    private static String sFileProviderAuthority;
    private static DownloadPermissionChecker sDownloadPermissionChecker;
    private static DownloadSettings sDownloadSettings;
    private static ICleanManager sCleanManager;
    private static IUrlHandler sUrlHandler;
    private static IEncryptor sEncryptor;
    private static IDownloaderMonitor sDownloaderMonitor;
    private static IAppDownloadMonitorListener sMonitorListener;
    private static IOpenAppListener sOpenAppListener;
    private static IUserInfoListener sUserInfoListener;
    private static DownloadNetworkFactory sDownloadNetworkFactory;
    private static IInstallGuideViewListener sInstallGuideViewListener;
    private static DownloadUIFactory sDownloadUIFactory;
    private static DownloadClearSpaceListener sDownloadClearSpaceListener;
    private static IApkUpdateHandler sApkUpdateHandler;
    private static IDownloadCustomChecker sDownloadCustomChecker;
    private static DownloadAutoInstallInterceptListener sDownloadAutoInstallInterceptListener;
    private static TTDownloaderMonitor sTTDownloaderMonitor;

    static {
        // The engine's global settings are the host's settings.
        DownloadSetting.setGlobalSettingsSource(new DownloadSetting.SettingsSource() {
            @Override
            public JSONObject get() {
                // Each call to this source goes through getDownloadSettings, so it reflects
                // whatever DownloadSettings is set at that moment and is never null.
                return getDownloadSettings();
            }
        });
    }

    public static void setContext(Context context) {
        // A null context is ignored, so an earlier context survives a later call with null.
        if (context != null) {
            // The application context outlives any activity, so keeping it in this static field
            // does not hold an activity; the context passed in is kept only when it has no
            // application context.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /** False when a part the library needs and has no default for was not configured. */
    public static boolean initCheck() {
        // The permission checker, network factory, open-app and user-info listeners and TT monitor
        // are not checked here, because their getters supply a default.
        return sContext != null && sDownloadEventLogger != null && sAppInfo != null && sDownloadSettings != null;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    public static void setDownloadEventLogger(DownloadEventLogger logger) {
        sDownloadEventLogger = logger;
    }

    public static DownloadEventLogger getDownloadEventLogger() {
        // This returns null before configuration, and there is no fallback, so callers must check
        // the result.
        return sDownloadEventLogger;
    }

    public static void setDownloadTLogger(DownloadTLogger logger) {
        sDownloadTLogger = logger;
    }

    public static DownloadTLogger getDownloadTLogger() {
        return sDownloadTLogger;
    }

    public static void setAppInfo(AppInfo appInfo) {
        sAppInfo = appInfo;
    }

    public static void setDownloadActionListener(DownloadActionListener listener) {
        sDownloadActionListener = listener;
    }

    public static void setAppStatusChangeListener(AppStatusChangeListener listener) {
        sAppStatusChangeListener = listener;
    }

    public static AppStatusChangeListener getAppStatusChangeListener() {
        // This is null when the host set no listener; no default is created.
        return sAppStatusChangeListener;
    }

    public static void setFileProviderAuthority(String authority) {
        sFileProviderAuthority = authority;
    }

    public static String getFileProviderAuthority() {
        // No default authority is derived from the context, so this stays null unless it is set.
        return sFileProviderAuthority;
    }

    public static void setDownloadPermissionChecker(DownloadPermissionChecker checker) {
        sDownloadPermissionChecker = checker;
    }

    /** Defaults to asking the platform whether the permission is granted. */
    public static DownloadPermissionChecker getDownloadPermissionChecker() {
        // The default is built on the first request and then cached, so later calls return the
        // same instance until setDownloadPermissionChecker replaces it.
        if (sDownloadPermissionChecker == null) {
            sDownloadPermissionChecker = new DownloadPermissionChecker() {
                @Override
                public boolean hasPermission(Context context, String permission) {
                    // A null context counts as denied instead of being passed on to ContextCompat.
                    return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                }
            };
        }
        return sDownloadPermissionChecker;
    }

    public static void setDownloadSettings(DownloadSettings settings) {
        sDownloadSettings = settings;
    }

    /** The host's settings JSON; an empty object when none are configured. Never null. */
    public static JSONObject getDownloadSettings() {
        // The field is read into a local once, so the null check and the get() call work on the
        // same object even if a setter runs in between.
        DownloadSettings settings = sDownloadSettings;
        // A missing settings object and one whose get() returns null both yield a fresh empty
        // JSONObject, on which optInt gives 0 for every key; writes to that object are not kept.
        JSONObject json = settings == null ? null : settings.get();
        return json == null ? new JSONObject() : json;
    }

    public static void setCleanManager(ICleanManager cleanManager) {
        sCleanManager = cleanManager;
    }

    public static ICleanManager getCleanManager() {
        // This is null when unset, as are the URL handler, APK update handler and custom checker
        // below; none of them has a default.
        return sCleanManager;
    }

    public static void setUrlHandler(IUrlHandler urlHandler) {
        sUrlHandler = urlHandler;
    }

    public static IUrlHandler getUrlHandler() {
        return sUrlHandler;
    }

    public static void setEncryptor(IEncryptor encryptor) {
        sEncryptor = encryptor;
    }

    public static void setDownloaderMonitor(IDownloaderMonitor monitor) {
        sDownloaderMonitor = monitor;
    }

    public static void setMonitorListener(IAppDownloadMonitorListener listener) {
        sMonitorListener = listener;
    }

    public static void setOpenAppListener(IOpenAppListener listener) {
        sOpenAppListener = listener;
    }

    /** Defaults to a listener that ignores the call. */
    public static IOpenAppListener getOpenAppListener() {
        if (sOpenAppListener == null) {
            // A do-nothing listener, so callers can invoke onOpenApp without a null check; the
            // call is not reported anywhere.
            sOpenAppListener = (context, model, controller, eventConfig, packageName, type) -> {
            };
        }
        return sOpenAppListener;
    }

    public static void setUserInfoListener(IUserInfoListener listener) {
        sUserInfoListener = listener;
    }

    /** Defaults to an empty device id. */
    public static IUserInfoListener getUserInfoListener() {
        if (sUserInfoListener == null) {
            // The listener's single method returns an empty string rather than null, so callers
            // can use the result without a null guard.
            sUserInfoListener = () -> "";
        }
        return sUserInfoListener;
    }

    public static void setDownloadNetworkFactory(DownloadNetworkFactory factory) {
        sDownloadNetworkFactory = factory;
    }

    /** Defaults to plain HttpURLConnection requests. */
    public static DownloadNetworkFactory getDownloadNetworkFactory() {
        if (sDownloadNetworkFactory == null) {
            // Created once and cached, so every later request without a host factory goes through
            // the same DefaultDownloadNetworkFactory.
            sDownloadNetworkFactory = new DefaultDownloadNetworkFactory();
        }
        return sDownloadNetworkFactory;
    }

    public static void setInstallGuideViewListener(IInstallGuideViewListener listener) {
        sInstallGuideViewListener = listener;
    }

    public static void setDownloadUIFactory(DownloadUIFactory factory) {
        sDownloadUIFactory = factory;
    }

    public static void setDownloadClearSpaceListener(DownloadClearSpaceListener listener) {
        sDownloadClearSpaceListener = listener;
    }

    public static void setApkUpdateHandler(IApkUpdateHandler handler) {
        sApkUpdateHandler = handler;
    }

    public static IApkUpdateHandler getApkUpdateHandler() {
        return sApkUpdateHandler;
    }

    public static void setDownloadCustomChecker(IDownloadCustomChecker checker) {
        sDownloadCustomChecker = checker;
    }

    public static IDownloadCustomChecker getDownloadCustomChecker() {
        return sDownloadCustomChecker;
    }

    public static void setDownloadAutoInstallInterceptListener(DownloadAutoInstallInterceptListener listener) {
        sDownloadAutoInstallInterceptListener = listener;
    }

    public static void setTTDownloaderMonitor(TTDownloaderMonitor monitor) {
        sTTDownloaderMonitor = monitor;
    }

    /** The monitor installed at configEnd; before that, the library's own. */
    public static TTDownloaderMonitor getTTMonitor() {
        // The field is read once into a local, so the null check and the return see the same
        // value.
        TTDownloaderMonitor monitor = sTTDownloaderMonitor;
        return monitor != null ? monitor : TTDownloaderMonitor.inst();
    }

    /** The app's external download directory, else a directory in its private files. */
    public static String getDownloadDirPath() {
        // getExternalFilesDir returns null when shared storage is unavailable, which selects
        // <files dir>/downloads instead. setContext must have run first, because sContext is used
        // without a check.
        File dir = sContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The fallback directory is only named here, not created.
        return (dir != null ? dir : new File(sContext.getFilesDir(), "downloads")).getAbsolutePath();
    }
}
