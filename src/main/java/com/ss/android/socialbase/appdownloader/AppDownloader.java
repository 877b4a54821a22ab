/*
 * A process-wide singleton that connects the engine to one IAppDownloadEventHandler. init stores
 * the context and dependencies on every call, but only the first call registers a main listener
 * and a receiver. The listener reports each download's success, failure or cancel, and the
 * receiver reports when the package of a finished download is installed. Both read the handler
 * field when an event arrives, so a later init swaps the handler they report to. Everything that
 * uses context needs init to have run.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.depend.IAppDownloadDepend;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadEventHandler;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadFileUriProvider;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadLaunchResumeListener;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.appdownloader.depend.IBeforeAppInstallInterceptor;
import com.ss.android.socialbase.appdownloader.depend.IOpenInstallerListener;
import com.ss.android.socialbase.appdownloader.depend.IReserveWifiStatusListener;
import com.ss.android.socialbase.appdownloader.util.AppInstallUtils;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * App downloads on top of the engine: a default save directory, lookups by URL, and the app-level
 * events (end of a download, install of its package) handed to the event handler given at init.
 */
public class AppDownloader {
    /**
     * Created eagerly, so all callers share its fields.
     */
    private static final AppDownloader INSTANCE = new AppDownloader();

    /**
     * Holds the application context when there is one, so the singleton does not hold an activity.
     */
    private Context context;
    private volatile boolean initialized;
    private IAppDownloadDepend downloadDepend;
    private IAppDownloadEventHandler appDownloadEventHandler;
    private IAppDownloadMonitorListener appDownloadMonitorListener;
    private IAppDownloadLaunchResumeListener launchResumeListener;
    private IReserveWifiStatusListener reserveWifiStatusListener;
    private IBeforeAppInstallInterceptor beforeAppInstallInterceptor;
    private IAppDownloadFileUriProvider appFileUriProvider;
    private IOpenInstallerListener openInstallerListener;
    private boolean useReflectParseRes;
    private String defaultSavePath;

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String configName, IAppDownloadDepend depend,
            IAppDownloadEventHandler eventHandler, IAppDownloadMonitorListener monitorListener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.downloadDepend = depend;
        this.appDownloadEventHandler = eventHandler;
        this.appDownloadMonitorListener = monitorListener;
        // Registering again would add a second listener and receiver and report every event twice.
        if (initialized) {
            return;
        }
        initialized = true;
        Downloader.getInstance(this.context).addMainListener(new EndListener());
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED carries a package: URI, so the filter needs this scheme to match.
        filter.addDataScheme("package");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // For package:pkg, the scheme-specific part is the package name pkg.
                onPackageAdded(intent.getData() == null ? null : intent.getData().getSchemeSpecificPart());
            }
        };
        // RECEIVER_EXPORTED exists only from API 33, so older devices use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    /** A downloaded package got installed: tell the event handler for each finished download of it. */
    private void onPackageAdded(String packageName) {
        // The handler is read once into a local, so an init that swaps the handler during the loop
        // cannot mix two handlers.
        IAppDownloadEventHandler handler = appDownloadEventHandler;
        if (TextUtils.isEmpty(packageName) || handler == null) {
            return;
        }
        // Every successful download of the package is reported, so two finished downloads of one
        // package give two TYPE_INSTALLED events. Unfinished downloads are skipped.
        for (DownloadInfo info : Downloader.getInstance(context).getDownloadInfoList()) {
            if (info.getStatus() == DownloadStatus.SUCCESSED && packageName.equals(info.getPackageName())) {
                handler.handleDownloadEvent(info.getId(), IAppDownloadEventHandler.TYPE_INSTALLED, packageName,
                        info.getStatus(), info.getDownloadTime());
            }
        }
    }

    /** Hands the end of every download to the event handler. */
    private class EndListener implements IDownloadListener {
        /**
         * The type is always TYPE_DOWNLOAD; the status tells the handler whether the download
         * finished, failed or was canceled.
         */
        private void end(DownloadInfo info) {
            IAppDownloadEventHandler handler = appDownloadEventHandler;
            if (handler != null) {
                handler.handleDownloadEvent(info.getId(), IAppDownloadEventHandler.TYPE_DOWNLOAD, info.getPackageName(),
                        info.getStatus(), info.getDownloadTime());
            }
        }

        @Override
        public void onStart(DownloadInfo info) {
        }

        @Override
        public void onProgress(DownloadInfo info) {
        }

        @Override
        public void onPause(DownloadInfo info) {
        }

        @Override
        public void onSuccessed(DownloadInfo info) {
            // The handler hears of the finished download before the install is started.
            end(info);
            // AppInstallUtils decides whether the file goes to the installer.
            AppInstallUtils.startInstall(info);
        }

        @Override
        public void onFailed(DownloadInfo info, BaseException e) {
            end(info);
        }

        @Override
        public void onCanceled(DownloadInfo info) {
            end(info);
        }
    }

    /** Starts or continues the download; returns its id. */
    public int addDownloadTask(DownloadInfo request, IDownloadListener listener) {
        // Uses the context set by init.
        return Downloader.getInstance(context).download(request, listener);
    }

    /** The download of that URL, whatever its save path. */
    public DownloadInfo getAppDownloadInfo(Context context, String url) {
        // The first match in the engine's list order wins, and a null url matches a download whose
        // URL is null.
        for (DownloadInfo info : Downloader.getInstance(context).getDownloadInfoList()) {
            if (TextUtils.equals(url, info.getUrl())) {
                return info;
            }
        }
        return null;
    }

    /** Running APK downloads. */
    public List<DownloadInfo> getDownloadingDownloadInfosWithMimeType(Context context) {
        List<DownloadInfo> result = new ArrayList<>();
        // Of the engine's uncompleted APK downloads, keeps only those whose status isDownloading
        // accepts.
        for (DownloadInfo info : Downloader.getInstance(context).getUnCompletedDownloadInfosWithMimeType(DownloadConstants.MIME_APK)) {
            if (DownloadStatus.isDownloading(info.getStatus())) {
                result.add(info);
            }
        }
        return result;
    }

    public IAppDownloadEventHandler getAppDownloadEventHandler() {
        return appDownloadEventHandler;
    }

    public void setAppDownloadLaunchResumeListener(IAppDownloadLaunchResumeListener listener) {
        this.launchResumeListener = listener;
    }

    public void setReserveWifiStatusListener(IReserveWifiStatusListener listener) {
        this.reserveWifiStatusListener = listener;
    }

    public void setBeforeAppInstallInterceptor(IBeforeAppInstallInterceptor interceptor) {
        this.beforeAppInstallInterceptor = interceptor;
    }

    public void setAppDownloadMonitorListener(IAppDownloadMonitorListener listener) {
        this.appDownloadMonitorListener = listener;
    }

    public void setAppFileUriProvider(IAppDownloadFileUriProvider provider) {
        this.appFileUriProvider = provider;
    }

    public IAppDownloadFileUriProvider getAppFileUriProvider() {
        return appFileUriProvider;
    }

    public void setUseReflectParseRes(boolean useReflectParseRes) {
        this.useReflectParseRes = useReflectParseRes;
    }

    public void setOpenInstallerListener(IOpenInstallerListener listener) {
        this.openInstallerListener = listener;
    }

    public void setDefaultSavePath(String path) {
        this.defaultSavePath = path;
    }

    /** The configured directory, else the app's own download directory. */
    public String getDefaultSavePath() {
        // An empty configured path counts as none.
        if (!TextUtils.isEmpty(defaultSavePath)) {
            return defaultSavePath;
        }
        // getExternalFilesDir gives null when shared storage is unavailable. A downloads directory
        // under internal storage is then used, and this method does not create it.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return (dir != null ? dir : new File(context.getFilesDir(), "downloads")).getAbsolutePath();
    }
}
