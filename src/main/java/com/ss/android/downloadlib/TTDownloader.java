/*
 * Process-wide entry point for the download library: inst builds one shared TTDownloader, and its
 * constructor wires the app context, the low-level downloader, the model cache and the
 * app-download listeners before any request is served. The UI-facing calls (action, bind, unbind,
 * cancel) wrap the work in a Safe.noCatch runnable and hand it to one DownloadDispatcher. Query
 * methods read state straight from Downloader, AppDownloader and ModelManager and convert stored
 * DownloadInfo records into DownloadModel objects. Nearly every method first calls
 * PatchProxy.proxy with its arguments; a non-null result ends the method, and for methods that
 * return a value its result field is returned instead of running the body.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.download.api.DownloadConfigure;
import com.ss.android.download.api.ITTDownloader;
import com.ss.android.download.api.PreDownloadManager;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.downloadad.api.AdDownloadCompletedEventHandler;
import com.ss.android.downloadad.api.AdWebViewDownloadManager;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.AdQuickAppManager;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.ReserveWifiStatusImpl;
import com.ss.android.downloadlib.addownload.dialog.AdDownloadDialogManager;
import com.ss.android.downloadlib.addownload.manager.DownloadInstallHelper;
import com.ss.android.downloadlib.addownload.model.DownloadInstallInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.downloader.AppDownloadLaunchResumeListener;
import com.ss.android.downloadlib.downloader.InnerEventListenerImpl;
import com.ss.android.downloadlib.downloader.NewDownloadCompletedEventDispatcher;
import com.ss.android.downloadlib.downloader.NewDownloadDepend;
import com.ss.android.downloadlib.exception.Safe;
import com.ss.android.downloadlib.install.BeforeAppInstallInterceptorManager;
import com.ss.android.downloadlib.scheme.SchemeListHelper;
import com.ss.android.downloadlib.utils.AsyncTaskUtils;
import com.ss.android.downloadlib.utils.ToolUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TTDownloader implements ITTDownloader {
    /**
     * Static hook read by each PatchProxy.proxy call in this class; the anonymous runnables
     * declare their own field of the same name, so each of them is checked on its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and assigned at the end of the constructor, after init, so the getter hands back the
     * same handler for the life of the instance.
     */
    private final AdDownloadCompletedEventHandler mAdDownloadCompletedEventHandler;
    /**
     * Created on the first getAdWebViewDownloadManager call and reused after that; it stays null
     * until then.
     */
    private AdWebViewDownloadManager mAdWebViewDownloadManager;
    private final DownloadConfigure mDownloadConfigure;
    /**
     * Every action, bind, unbind, cancel, isStarted and listener call on this class is forwarded
     * to this one dispatcher.
     */
    private final DownloadDispatcher mDownloadDispatcher;
    /**
     * Milliseconds since the epoch, first set at construction and then moved forward only by
     * updateLastActiveTimpstamp; getLastActiveTimpstamp just returns it.
     */
    private long mLastActiveTimpstamp;
    private PreDownloadManager mPreDownloadManager;
    /**
     * Volatile so that a thread doing the unlocked null check in inst sees a fully built object
     * once another thread has assigned it under the class lock.
     */
    private static volatile TTDownloader sInstance;

    /**
     * Stamps the current wall-clock time so callers can later compare it with
     * getLastActiveTimpstamp, for example to measure idle time.
     */
    public void updateLastActiveTimpstamp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bec7a5fc24b9f26eed905beb4bbe02a4") != null) {
            return;
        }
        this.mLastActiveTimpstamp = System.currentTimeMillis();
    }

    public long getLastActiveTimpstamp() {
        return this.mLastActiveTimpstamp;
    }

    /**
     * The dispatcher and the configure object are assigned before init runs. init installs the
     * context into GlobalInfo, and the rest of the wiring reads the context back from there, so
     * that has to be in place before anything uses the library.
     */
    private TTDownloader(Context context) {
        this.mDownloadDispatcher = DownloadDispatcher.getInstance();
        this.mDownloadConfigure = new DownloadConfigureImpl();
        this.mLastActiveTimpstamp = System.currentTimeMillis();
        init(context);
        this.mAdDownloadCompletedEventHandler = AdDownloadCompletedEventHandlerImpl.getInstance();
    }

    /**
     * Lazy singleton with double-checked locking: the unlocked check skips the lock once an
     * instance exists, and the second check inside the lock stops two threads from both
     * constructing one. Only the context from the first successful call is used; later calls
     * ignore their argument.
     */
    public static TTDownloader inst(final Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "ba7f5539b3db359ed8b8f23f84820ce3");
        if (result != null) {
            return (TTDownloader) result.result;
        }
        if (sInstance == null) {
            synchronized (TTDownloader.class) {
                if (sInstance == null) {
                    // The constructor runs inside a Safe.noCatch runnable, and inst returns
                    // whatever sInstance holds after that call. A caller therefore gets null if no
                    // instance was assigned.
                    Safe.noCatch(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "490720e1fca934aaec6af082bd6a1193") != null) {
                                return;
                            }
                            TTDownloader.sInstance = new TTDownloader(context);
                        }
                    });
                }
            }
        }
        return sInstance;
    }

    /**
     * Order matters here. The context is stored in GlobalInfo first because the next calls read it
     * back through GlobalInfo.getContext(). After that the low-level Downloader is created,
     * ModelManager loads its models, and AppDownloader is set up with its dependency, completion
     * dispatcher and monitor listener before any extra listeners are attached to it.
     */
    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "19a569a6f5aa58bef8887d7d873fc6b0") != null) {
            return;
        }
        GlobalInfo.setContext(context);
        Downloader.getInstance(GlobalInfo.getContext());
        ModelManager.getInstance().init();
        AppDownloader.getInstance().init(GlobalInfo.getContext(), "misc_config", new NewDownloadDepend(), new NewDownloadCompletedEventDispatcher(context), new BaseDownloadMonitorListener());
        // One listener object is registered twice: as the launch-resume listener on AppDownloader
        // and as a cache-sync listener on Downloader. Both callbacks therefore reach the same
        // instance.
        AppDownloadLaunchResumeListener appDownloadLaunchResumeListener = new AppDownloadLaunchResumeListener();
        AppDownloader.getInstance().setAppDownloadLaunchResumeListener(appDownloadLaunchResumeListener);
        // Unlike the lines around it, this looks up Downloader with the constructor's context
        // argument instead of GlobalInfo.getContext().
        Downloader.getInstance(context).registerDownloadCacheSyncListener(appDownloadLaunchResumeListener);
        AppDownloader.getInstance().setReserveWifiStatusListener(new ReserveWifiStatusImpl());
        // Refers by its full name to the socialbase DownloadComponentManager, which is a different
        // class from the same-package DownloadComponentManager used by clearAllData and destroy.
        com.ss.android.socialbase.downloader.downloader.DownloadComponentManager.setDownloadEventListener(new InnerEventListenerImpl());
        AppDownloader.getInstance().setBeforeAppInstallInterceptor(BeforeAppInstallInterceptorManager.getInstance());
    }

    /**
     * Legacy form that skips the PatchProxy check here. It calls the five-argument action with id
     * 0L and a null DownloadController, so that overload's PatchProxy check and dispatcher call do
     * the real work.
     */
    @Override // com.ss.android.download.api.ITTDownloader
    @Deprecated
    @MainThread
    public void action(final String url, final int actionType, final DownloadEventConfig eventConfig) {
        Safe.noCatch(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dd38d0d0661ff2536305b29256be410a") != null) {
                    return;
                }
                TTDownloader.this.action(url, 0L, actionType, eventConfig, null);
            }
        });
    }

    /**
     * Each action overload passes its arguments unchanged to the DownloadDispatcher overload with
     * the same shape. The work runs inside Safe.noCatch, and these methods are annotated to be
     * called on the main thread.
     */
    @Override // com.ss.android.download.api.ITTDownloader
    @MainThread
    public void action(final String url, final long id, final int actionType) {
        if (PatchProxy.proxy(new Object[]{url, new Long(id), new Integer(actionType)}, this, changeQuickRedirect, false, "0165789043d85c2587fb4ee696b4dfc3") != null) {
            return;
        }
        Safe.noCatch(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6bb01897f3eb4908665090b6cdbf6749") != null) {
                    return;
                }
                TTDownloader.this.getDownloadDispatcher().action(url, id, actionType);
            }
        });
    }

    /**
     * Passes the event config and controller through; the dispatcher gets no click listeners and
     * no model in this form.
     */
    @Override // com.ss.android.download.api.ITTDownloader
    @MainThread
    public void action(final String url, final long id, final int actionType, final DownloadEventConfig eventConfig, final DownloadController downloadController) {
        if (PatchProxy.proxy(new Object[]{url, new Long(id), new Integer(actionType), eventConfig, downloadController}, this, changeQuickRedirect, false, "86a74fd7e63b380deff5c1c604c997a9") != null) {
            return;
        }
        Safe.noCatch(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "11bbd37c3d177867e115aaa3e18b2ec5") != null) {
                    return;
                }
                TTDownloader.this.getDownloadDispatcher().action(url, id, actionType, eventConfig, downloadController);
            }
        });
    }

    /**
     * Widest click form: it also hands over an item-click listener and a download-button click
     * listener, which the dispatcher receives unchanged.
     */
    @Override // com.ss.android.download.api.ITTDownloader
    @MainThread
    public void action(final String url, final long id, final int actionType, final DownloadEventConfig eventConfig, final DownloadController downloadController, final OnItemClickListener itemClickListener, final IDownloadButtonClickListener downloadButtonClickListener) {
        if (PatchProxy.proxy(new Object[]{url, new Long(id), new Integer(actionType), eventConfig, downloadController, itemClickListener, downloadButtonClickListener}, this, changeQuickRedirect, false, "c8a0d46c405f11924c38138c2441cd55") != null) {
            return;
        }
        Safe.noCatch(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "eb151cb340e071977ec933ced1c07629") != null) {
                    return;
                }
                TTDownloader.this.getDownloadDispatcher().action(url, id, actionType, eventConfig, downloadController, itemClickListener, downloadButtonClickListener);
            }
        });
    }

    /**
     * Same as the five-argument form, with a DownloadModel also passed to the dispatcher.
     */
    @Override // com.ss.android.download.api.ITTDownloader
    @MainThread
    public void action(final String url, final long id, final int actionType, final DownloadEventConfig eventConfig, final DownloadController downloadController, final DownloadModel downloadModel) {
        if (PatchProxy.proxy(new Object[]{url, new Long(id), new Integer(actionType), eventConfig, downloadController, downloadModel}, this, changeQuickRedirect, false, "366e5a3c187572060edd2340b3a0f182") != null) {
            return;
        }
        Safe.noCatch(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5af47439893a2d981a8fa4c74e4d4ef5") != null) {
                    return;
                }
                TTDownloader.this.getDownloadDispatcher().action(url, id, actionType, eventConfig, downloadController, downloadModel);
            }
        });
    }

    /**
     * Registers the status listener and model with the dispatcher under the given token, along
     * with the given Context. unbind uses the same token, together with a URL, to detach it later.
     */
    @Override // com.ss.android.download.api.ITTDownloader
    @MainThread
    public void bind(final Context context, final int token, final DownloadStatusChangeListener downloadStatusChangeListener, final DownloadModel downloadModel) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(token), downloadStatusChangeListener, downloadModel}, this, changeQuickRedirect, false, "5169c1216fad3b1fdd751aa47dde774f") != null) {
            return;
        }
        Safe.noCatch(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a5b6c5dab7d8b80c864402c0271793ff") != null) {
                    return;
                }
                TTDownloader.this.getDownloadDispatcher().bind(context, token, downloadStatusChangeListener, downloadModel);
            }
        });
    }

    /**
     * Context-free form: the dispatcher is given a null Context along with the token, listener and
     * model.
     */
    @Override // com.ss.android.download.api.ITTDownloader
    @MainThread
    public void bind(final int token, final DownloadStatusChangeListener downloadStatusChangeListener, final DownloadModel downloadModel) {
        if (PatchProxy.proxy(new Object[]{new Integer(token), downloadStatusChangeListener, downloadModel}, this, changeQuickRedirect, false, "14c1b246b64e277169cdb2acadddaa34") != null) {
            return;
        }
        Safe.noCatch(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "592a0944715bf1f45de4f40b20e95cd2") != null) {
                    return;
                }
                TTDownloader.this.getDownloadDispatcher().bind(null, token, downloadStatusChangeListener, downloadModel);
            }
        });
    }

    /**
     * Forwards only the URL; cancel(url, force) is the form that also passes a force flag to the
     * dispatcher.
     */
    @Override // com.ss.android.download.api.ITTDownloader
    @MainThread
    public void cancel(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "affc27d5c550ad19fee8f7c3c449f35a") != null) {
            return;
        }
        Safe.noCatch(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "deb7bd88dd13e2f501d03f03fd4efc79") != null) {
                    return;
                }
                TTDownloader.this.getDownloadDispatcher().cancel(url);
            }
        });
    }

    /**
     * The boolean is handed to PatchProxy as a Byte (1 for true, 0 for false), but the dispatcher
     * receives the original boolean.
     */
    @Override // com.ss.android.download.api.ITTDownloader
    @MainThread
    public void cancel(final String url, final boolean force) {
        if (PatchProxy.proxy(new Object[]{url, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "015897bc4bcac484952898ac9d277411") != null) {
            return;
        }
        Safe.noCatch(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bca82d5dedc3333f748a3b545caf9fab") != null) {
                    return;
                }
                TTDownloader.this.getDownloadDispatcher().cancel(url, force);
            }
        });
    }

    /**
     * Delegates to the same-package DownloadComponentManager; it calls nothing on the dispatcher
     * or on the cached managers in this class.
     */
    public void clearAllData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "82c3eb262b673558aca2bd6892c6c91e") != null) {
            return;
        }
        DownloadComponentManager.getInstance().clearAllData();
    }

    /**
     * Delegates component teardown to DownloadComponentManager. It does not clear sInstance, so
     * inst keeps returning this object afterwards.
     */
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c2dff4e0a0196cc3257d986028118453") != null) {
            return;
        }
        DownloadComponentManager.getInstance().destroyComponents();
    }

    @Override // com.ss.android.download.api.ITTDownloader
    public AdDownloadCompletedEventHandler getAdDownloadCompletedEventHandler() {
        return this.mAdDownloadCompletedEventHandler;
    }

    @Override // com.ss.android.download.api.ITTDownloader
    public AdWebViewDownloadManager getAdWebViewDownloadManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "313e91068e66482f24600c7e805ca408");
        if (result != null) {
            return (AdWebViewDownloadManager) result.result;
        }
        // The null check and assignment are not synchronized. Two threads arriving together may
        // both call AdWebViewDownloadManagerImpl.inst(), and the later assignment wins.
        if (this.mAdWebViewDownloadManager == null) {
            this.mAdWebViewDownloadManager = AdWebViewDownloadManagerImpl.inst();
        }
        return this.mAdWebViewDownloadManager;
    }

    public DataProvider getDataProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f2a71fdc694b72b81990b2db794d0588");
        if (result != null) {
            return (DataProvider) result.result;
        }
        return DataProvider.getInstance();
    }

    public AdDownloadDialogManager getDialogManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6ccea919c85677a30e133197f5d21cd3");
        if (result != null) {
            return (AdDownloadDialogManager) result.result;
        }
        return AdDownloadDialogManager.Instance();
    }

    private DownloadDispatcher getDownloadDispatcher() {
        return this.mDownloadDispatcher;
    }

    @Override // com.ss.android.download.api.ITTDownloader
    public DownloadConfigure getDownloadConfigure() {
        return this.mDownloadConfigure;
    }

    /**
     * An empty or null URL returns null at once without a lookup. Otherwise AppDownloader looks up
     * the record by URL using the context held in GlobalInfo.
     */
    @Override // com.ss.android.download.api.ITTDownloader
    public DownloadInfo getDownloadInfo(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "534afc0d2e787d5f0c6855cd4ea2b7cf");
        if (result != null) {
            return (DownloadInfo) result.result;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return AppDownloader.getInstance().getAppDownloadInfo(GlobalInfo.getContext(), url);
    }

    /**
     * Without a save path this falls back to the URL-only overload, including its empty-URL null
     * result. With a path it asks the low-level Downloader for the record matching both the URL
     * and the path.
     */
    @Override // com.ss.android.download.api.ITTDownloader
    public DownloadInfo getDownloadInfo(String url, String savePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, savePath}, this, changeQuickRedirect, false, "56cb1af076312d706b097dcc86ecfc76");
        if (result != null) {
            return (DownloadInfo) result.result;
        }
        return TextUtils.isEmpty(savePath) ? getDownloadInfo(url) : Downloader.getInstance(GlobalInfo.getContext()).getDownloadInfo(url, savePath);
    }

    /**
     * Nothing is returned here: a DownloadInstallHelper is started through AsyncTaskUtils and
     * reports the status of the given list through the callback once that task runs.
     */
    public void getDownloadInstallStatus(List<DownloadInstallInfo> list, DownloadInstallHelper.DownloadInstallCallback downloadInstallCallback) {
        if (PatchProxy.proxy(new Object[]{list, downloadInstallCallback}, this, changeQuickRedirect, false, "6b6c49695f5b6498671762f019b0b790") != null) {
            return;
        }
        AsyncTaskUtils.executeTask(new DownloadInstallHelper(list, downloadInstallCallback), new Void[0]);
    }

    /**
     * Free external space is reported only when it is below the
     * "report_download_info_min_available_size" setting, which is in MB. Example: 5,368,709,120
     * free bytes become 5,242,880 KB here and 5,120 MB in the check below. With a setting of
     * 1,000, 5,120 >= 1,000, so an empty object comes back. The default of 0 turns the check off,
     * so the fields are always filled.
     */
    public JSONObject getDownloadModelInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c7f90ed5f93df2af10fa89f236802dde");
        if (result != null) {
            return (JSONObject) result.result;
        }
        JSONObject modelInfo = new JSONObject();
        // Integer division truncates, so any leftover under 1 KB is dropped, and the division by
        // 1024 again in the threshold check drops any leftover under 1 MB.
        long externalAvailableSpaceKb = ToolUtils.getExternalAvailableSpaceBytes(0L) / 1024;
        int minAvailableMb = GlobalInfo.getDownloadSettings().optInt("report_download_info_min_available_size", 0);
        if (minAvailableMb > 0 && externalAvailableSpaceKb / 1024 >= minAvailableMb) {
            return modelInfo;
        }
        // putOpt declares JSONException; a failure is printed and whatever fields were added
        // before it are still returned.
        try {
            modelInfo.putOpt("space_unoccupied", externalAvailableSpaceKb);
            // The cleanable-space field is added only when a clean manager is set; its last scan
            // size is divided by 1024 before being stored.
            if (GlobalInfo.getCleanManager() != null) {
                modelInfo.putOpt("space_cleanable", GlobalInfo.getCleanManager().getLastScanSpaceSize() / 1024);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelInfo;
    }

    /**
     * Collects models for APK downloads that are unfinished and paused, and returns an empty list
     * instead of null when there is no context or no unfinished record.
     */
    public List<DownloadModel> getDownloadPauseTask() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4c41342b4d47709c2713895ad1d7ca05");
        if (result != null) {
            return (List) result.result;
        }
        ArrayList<DownloadModel> downloadModels = new ArrayList<>();
        if (GlobalInfo.getContext() == null) {
            return downloadModels;
        }
        // The low-level Downloader filters by the APK MIME type, so downloads of other types never
        // show up here.
        List<DownloadInfo> unCompletedDownloadInfosWithMimeType = Downloader.getInstance(GlobalInfo.getContext()).getUnCompletedDownloadInfosWithMimeType(DownloadConstants.MIME_APK);
        if (unCompletedDownloadInfosWithMimeType == null || unCompletedDownloadInfosWithMimeType.size() == 0) {
            return downloadModels;
        }
        for (DownloadInfo downloadInfo : unCompletedDownloadInfosWithMimeType) {
            // -2: paused
            if (DownloadStatus.PAUSED == downloadInfo.getStatus()) {
                // Records with no matching NativeDownloadModel in ModelManager are skipped, so the
                // result can be shorter than the number of paused records.
                NativeDownloadModel nativeModelByInfo = ModelManager.getInstance().getNativeModelByInfo(downloadInfo);
                if (nativeModelByInfo != null) {
                    downloadModels.add(nativeModelByInfo.generateDownloadModel());
                }
            }
        }
        return downloadModels;
    }

    /**
     * Mirrors getDownloadPauseTask, but takes its records from AppDownloader and keeps only those
     * whose status DownloadStatus.isDownloading accepts. Records without a native model are again
     * skipped.
     */
    public List<DownloadModel> getDownloadingTask() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bca385d3e5194edb51ac10bcd3a8d68a");
        if (result != null) {
            return (List) result.result;
        }
        ArrayList<DownloadModel> downloadModels = new ArrayList<>();
        Context context = GlobalInfo.getContext();
        if (context == null) {
            return downloadModels;
        }
        // The list AppDownloader returns is filtered again by isDownloading below, so a record is
        // kept only if it also passes that status check.
        List<DownloadInfo> downloadingDownloadInfosWithMimeType = AppDownloader.getInstance().getDownloadingDownloadInfosWithMimeType(context);
        if (downloadingDownloadInfosWithMimeType == null || downloadingDownloadInfosWithMimeType.size() == 0) {
            return downloadModels;
        }
        for (DownloadInfo downloadInfo : downloadingDownloadInfosWithMimeType) {
            if (DownloadStatus.isDownloading(downloadInfo.getStatus())) {
                NativeDownloadModel nativeModelByInfo = ModelManager.getInstance().getNativeModelByInfo(downloadInfo);
                if (nativeModelByInfo != null) {
                    downloadModels.add(nativeModelByInfo.generateDownloadModel());
                }
            }
        }
        return downloadModels;
    }

    public OrderDownloader getOrderDownloader() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c63babd1284ec2e5b165c9764eeade86");
        if (result != null) {
            return (OrderDownloader) result.result;
        }
        return OrderDownloader.getInstance();
    }

    /**
     * Cached on first call like the web-view manager, but without a PatchProxy check and without
     * synchronization.
     */
    @Deprecated
    public PreDownloadManager getPreDownloadManager() {
        if (this.mPreDownloadManager == null) {
            this.mPreDownloadManager = PreDownloadMangerImpl.getInstance();
        }
        return this.mPreDownloadManager;
    }

    /**
     * Reads the version string from GlobalInfo on every call; it is not cached on this object.
     */
    public String getSDKVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0de7f8470e4075bc13ea204e5bdb8e34");
        if (result != null) {
            return (String) result.result;
        }
        return GlobalInfo.getSdkVersion();
    }

    public SchemeListHelper getSchemeListHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f732420314a96cc254b120bbf150a616");
        if (result != null) {
            return (SchemeListHelper) result.result;
        }
        return SchemeListHelper.inst();
    }

    /**
     * Unlike action and bind, this runs directly on the caller's thread without a Safe.noCatch
     * wrapper and returns the dispatcher's answer for the URL.
     */
    @Override // com.ss.android.download.api.ITTDownloader
    public boolean isStarted(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "a1b65fe4a51953cc0d4a893b096d5367");
        if (result != null) {
            return (Boolean) result.result;
        }
        return getDownloadDispatcher().isStarted(url);
    }

    /**
     * Detaches what bind registered, matched by URL and token, through the dispatcher inside
     * Safe.noCatch.
     */
    @Override // com.ss.android.download.api.ITTDownloader
    @MainThread
    public void unbind(final String url, final int token) {
        if (PatchProxy.proxy(new Object[]{url, new Integer(token)}, this, changeQuickRedirect, false, "5494324128e5cae5d073ef1fa46b393a") != null) {
            return;
        }
        Safe.noCatch(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3ac039ff8f8f809e65f5511bebcfd050") != null) {
                    return;
                }
                TTDownloader.this.getDownloadDispatcher().unbind(url, token);
            }
        });
    }

    /**
     * Registered directly on the dispatcher without Safe.noCatch; removeDownloadCompletedListener
     * below takes the same object back off.
     */
    @Override // com.ss.android.download.api.ITTDownloader
    public void addDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener) {
        if (PatchProxy.proxy(new Object[]{downloadCompletedListener}, this, changeQuickRedirect, false, "db81842371190f99ba8fca12ab09ba8c") != null) {
            return;
        }
        getDownloadDispatcher().addDownloadCompletedListener(downloadCompletedListener);
    }

    @Override // com.ss.android.download.api.ITTDownloader
    public void removeDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener) {
        if (PatchProxy.proxy(new Object[]{downloadCompletedListener}, this, changeQuickRedirect, false, "d37b9f83fd36662485f35f8c16652a1d") != null) {
            return;
        }
        getDownloadDispatcher().removeDownloadCompletedListener(downloadCompletedListener);
    }

    /**
     * Hands the model, event config and runnable to AdQuickAppManager. unBindQuickApp undoes the
     * binding by id rather than by model.
     */
    public void bindQuickApp(DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{downloadModel, downloadEventConfig, runnable}, this, changeQuickRedirect, false, "d994667d83f47ca9be1fd393972953af") != null) {
            return;
        }
        AdQuickAppManager.getsInstance().bindQuickApp(downloadModel, downloadEventConfig, runnable);
    }

    /**
     * Only the long id is passed to AdQuickAppManager for removal.
     */
    public void unBindQuickApp(long id) {
        if (PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "eba5943cb10a812a9f2cdceb1b02b5d8") != null) {
            return;
        }
        AdQuickAppManager.getsInstance().unBindQuickApp(id);
    }
}
