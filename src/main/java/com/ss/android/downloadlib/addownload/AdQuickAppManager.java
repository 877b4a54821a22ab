/*
 * Opens an ad's quick app through its URL, then checks whether the app actually opened and reacts
 * to the outcome. bindQuickApp registers the model with ModelManager, stores the caller's fallback
 * Runnable under the model id, and starts check with code 7. check passes a callback and the
 * configured check time to AppLinkMonitor, and that callback hands the outcome to checkResult.
 * checkResult reports quick-app events, and on failure either posts the stored fallback (code 7)
 * or retries the handler's button (4) or item (5) click. unBindQuickApp drops a stored fallback so
 * it cannot run.
 */
package com.ss.android.downloadlib.addownload;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.DownloadDispatcher;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.applink.AppLinkEventCallback;
import com.ss.android.downloadlib.applink.AppLinkMonitor;
import com.ss.android.downloadlib.event.AdEventHandler;
import com.ss.android.downloadlib.utils.OpenAppUtils;
import com.ss.android.downloadlib.utils.TLogger;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.ConcurrentHashMap;

public class AdQuickAppManager {
    private static String TAG = "AdQuickAppManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile AdQuickAppManager sInstance;
    /**
     * Used by getQuickAppCheckTime when the quick_app_check_internal setting is absent.
     */
    public static final long DEFAULT_QUICK_APP_CHECK_TIME = 1200l;
    /**
     * Maps a model id to its fallback Runnable; bindQuickApp adds entries, while checkResult code
     * 7 and unBindQuickApp remove them. Binding the same id twice replaces the earlier Runnable.
     */
    private ConcurrentHashMap<Long,Runnable> mQuickAppRunnableMap = null;
    public AdQuickAppManager(){
        mQuickAppRunnableMap = new ConcurrentHashMap<>();
    }

    public static AdQuickAppManager getsInstance() {
        // When the patch proxy yields a result, that value is returned and the normal body is
        // skipped; every method here starts with this check.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "75f0abbc4d3d3a91aa36a137cb1ed032");
        if (result != null) {
            return (AdQuickAppManager) result.result;
        }
        // Double-checked locking on the volatile field, so concurrent first callers share one
        // lazily created instance.
        if (sInstance == null) {
            synchronized (AdQuickAppManager.class) {
                if (sInstance == null) {
                   sInstance = new AdQuickAppManager();
                }
            }
        }
        return sInstance;
    }
    public static boolean isDownloadTaskClean(DownloadInfo downloadInfo){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadInfo}, null, changeQuickRedirect, true, "932a7820e9c703d16bedddd3bd3fcd5d");
        if (result != null) {
            return (Boolean) result.result;
        }
        // A null info, or the IDLE or CANCELED status, counts as clean; every other status does
        // not.
        return downloadInfo == null || downloadInfo.getStatus() == DownloadStatus.IDLE || downloadInfo.getStatus() == DownloadStatus.CANCELED;
    }
    /**
     * Callers pass type 2 from code 4 and type 1 from codes 5 and 7.
     */
    private void sendQuickAppEvent(long downloadId,boolean isSuccess,int type){
        if (PatchProxy.proxy(new Object[]{new Long(downloadId), new Byte(isSuccess ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, "8d1ef91077155f6d8edb5b0f693bc302") != null) {
            return;
        }
        AdEventHandler.getInstance().sendQuickAppEvent(downloadId, isSuccess, type);
        // Only a successful open also notifies the open-app listener, with source 3 and null
        // arguments.
        if (isSuccess) {
            GlobalInfo.getOpenAppListener().onOpenApp(null, null, null, null, null, 3);
        }
    }
    public void bindQuickApp(DownloadModel model, DownloadEventConfig eventConfig,Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{model, eventConfig, runnable}, this, changeQuickRedirect, false, "f3d43e0cea47e9449b9930e2852d2e42") != null) {
            return;
        }
        TLogger.v(TAG, "bindQuickApp start", null);
        // Without a non-empty quick open URL, nothing is stored and no check starts, so the
        // Runnable is never run.
        if (model != null && model.getQuickAppModel() != null && !TextUtils.isEmpty(model.getQuickAppModel().getQuickOpenUrl())) {
            OpenAppUtils.tryOpenByQuickAppUrl(GlobalInfo.getContext(), model.getQuickAppModel().getQuickOpenUrl());
            TLogger.v(TAG, "bindQuickApp next", null);
            // Stored before the check starts, so checkResult can find it by the same id.
            this.mQuickAppRunnableMap.put(model.getId(),runnable);
            ModelManager.getInstance().addDownloadModel(model);
            ModelManager.getInstance().addDownloadEventConfig(model.getId(), eventConfig);
            ModelManager.getInstance().addDownloadController(model.getId(), new AdDownloadController.Builder().build());
            // A null handler is acceptable here because the code-7 branch of checkResult never
            // touches downloadHandler.
            this.check(null, 7, model);
        }
    }

    public void check(final CommonDownloadHandler downloadHandler, final int msgWhat, final DownloadModel downloadModel) {
        if (PatchProxy.proxy(new Object[]{downloadHandler, new Integer(msgWhat), downloadModel}, this, changeQuickRedirect, false, "092772c4550b3c8ad1eead9890022bbc") != null) {
            return;
        }
        AppLinkMonitor.getInstance().checkAppLinkResult(new AppLinkEventCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(boolean isSuccess) {
                if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7db9d82cfb4522ada6511bb8ea026c4c") != null) {
                    return;
                }
                // Forwards the captured handler, code and model together with the outcome.
                AdQuickAppManager.this.checkResult(downloadHandler, isSuccess, msgWhat, downloadModel);
            }
        }, getQuickAppCheckTime());
    }

    public void checkResult(CommonDownloadHandler downloadHandler, boolean isSuccess, int msgWhat, DownloadModel downloadModel) {
        if (PatchProxy.proxy(new Object[]{downloadHandler, new Byte(isSuccess ? (byte) 1 : (byte) 0), new Integer(msgWhat), downloadModel}, this, changeQuickRedirect, false, "947d4e73f68781aececf1e7004bcd583") != null) {
            return;
        }
        // Ad models get funnel type 3 before any event is sent; downloadModel must be non-null,
        // since getId is called next.
        if (downloadModel instanceof AdDownloadModel) {
            ((AdDownloadModel) downloadModel).setFunnelType(3);
        }
        long id = downloadModel.getId();
        switch (msgWhat) {
            // Code 4, the button path: on failure, downloadHandler must be non-null so the button
            // click can be retried.
            case 4:
                if (!isSuccess) {
                    this.sendQuickAppEvent(id, false, 2);
                    downloadHandler.tryPerformButtonClick(false);
                } else {
                    this.sendQuickAppEvent(id, true, 2);
                }
                return;
            // Code 5, the item path: same pattern as code 4, but it retries the item click and
            // reports type 1.
            case 5:
                if (!isSuccess) {
                    this.sendQuickAppEvent(id, false, 1);
                    downloadHandler.tryPerformItemClick(false);
                } else {
                    this.sendQuickAppEvent(id, true, 1);
                }
                return;
            case 7:
                // Removed before branching, so each stored Runnable is used at most once; on
                // success it is simply discarded.
                Runnable runnable = this.mQuickAppRunnableMap.remove(Long.valueOf(id));
                if(isSuccess){
                    AdEventHandler.getInstance().sendClickEvent(id,1);
                    this.sendQuickAppEvent(id,true,1);
                }else {
                    // quick app did not open: fall back to the caller's pending action
                    if(runnable != null){
                        // Posted to the main handler instead of being run on the callback's
                        // thread.
                        DownloadDispatcher.getInstance().getMainHandler().post(runnable);
                    }
                    this.sendQuickAppEvent(id,false,1);
                }
                return;
            // Any other code is ignored.
            default:
                return;
        }
    }

    public long getQuickAppCheckTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "387c8bca0193d301f50b63121bcaf177");
        if (result != null) {
            return (Long) result.result;
        } else {
            // optLong falls back to the default when the key is missing or its value is not a
            // number.
            return GlobalInfo.getDownloadSettings().optLong("quick_app_check_internal", DEFAULT_QUICK_APP_CHECK_TIME);
        }
    }
    public void unBindQuickApp(long downloadId){
        if (PatchProxy.proxy(new Object[]{new Long(downloadId)}, this, changeQuickRedirect, false, "2b3646089a5c11f6b80a1571e5e695ad") != null) {
            return;
        }
        TLogger.v(TAG, "unBindQuickApp start", null);
        TLogger.v(TAG, "unBindQuickApp next", null);
        if (this.mQuickAppRunnableMap != null) {
            // If checkResult has already consumed the entry, this removal does nothing.
            this.mQuickAppRunnableMap.remove(downloadId);
        }
    }
}
