/*
 * Keeps one shared registry of download handlers keyed by download URL and routes bind, click,
 * cancel and unbind calls to the handler bound to that URL. bind uses the handler already bound to
 * the model's URL, or else reuses an idle one, or else creates a CommonDownloadHandler. unbind
 * moves a handler back into the idle list when the handler agrees to be released, and that list is
 * pruned at most once every five minutes. Completion listeners live in one list, held directly or
 * through SoftReference depending on a global setting, and every notify method posts to the main
 * looper so listeners always run on the main thread. Most methods first call PatchProxy.proxy and
 * run their own body only when it returns null.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.downloadlib.addownload.CommonDownloadHandler;
import com.ss.android.downloadlib.addownload.DownloadHandler;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadDispatcher {
    /**
     * Redirect field passed to PatchProxy.proxy at the start of most methods; the method body runs
     * only when that call returns null, otherwise the proxy's result is used.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile DownloadDispatcher sAdDownloadDispatcher;
    /**
     * Time of the last pruning pass; it starts at 0, so the first tryClearHandlerPool call after
     * startup always passes the five-minute check.
     */
    private long mLastClearHandlerPoolTimeStamp;
    /**
     * Idle handlers not bound to any URL; unbind appends to the end and tryReuseIdleHandler takes
     * index 0, so the oldest idle handler is reused first.
     */
    private final List<DownloadHandler> mUsableDownloadHandlerPool = new CopyOnWriteArrayList<>();
    /**
     * Handlers currently bound, keyed by download URL; each URL maps to at most one handler, and
     * every lookup by string in this class goes through this map.
     */
    private final Map<String, DownloadHandler> mUsingDownloadHandlerPool = new ConcurrentHashMap<>();
    /**
     * Holds DownloadCompletedListener objects or SoftReferences to them, hence the Object element
     * type; copy-on-write so a posted notification iterates a snapshot while listeners are added
     * or removed.
     */
    private final CopyOnWriteArrayList<Object> mDownloadCompletedListenerList = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so the dispatcher can be created on any thread and everything
     * posted here runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the lazily created singleton; the second null check inside the lock stops two racing
     * threads from both constructing it.
     */
    public static DownloadDispatcher getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "959a89c4f889557867b4aba33e551aed");
        if (proxy != null) {
            return (DownloadDispatcher) proxy.result;
        }
        if (sAdDownloadDispatcher == null) {
            synchronized (DownloadDispatcher.class) {
                if (sAdDownloadDispatcher == null) {
                    sAdDownloadDispatcher = new DownloadDispatcher();
                }
            }
        }
        return sAdDownloadDispatcher;
    }

    private DownloadDispatcher() {
    }

    /**
     * Limits pruning to one pass per 300000 ms. Example: with the last pass at t=1000000, a call
     * at t=1200000 returns (difference 200000), while a call at t=1300000 runs. The timestamp is
     * updated even when the idle list is empty, which restarts the window.
     */
    private void tryClearHandlerPool() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ee12a8cc5744793989a9349ae83d8442") != null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.mLastClearHandlerPoolTimeStamp < 300000) {
            return;
        }
        this.mLastClearHandlerPoolTimeStamp = currentTimeMillis;
        if (!this.mUsableDownloadHandlerPool.isEmpty()) {
            clearUsableHandlerPool();
        }
    }

    // Drops idle handlers that are unbound and have not worked for more than five minutes.
    private void clearUsableHandlerPool() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c45cad8550083d2c23652f418a92ae5c") != null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        List<DownloadHandler> expiredHandlers = new ArrayList<>();
        for (DownloadHandler downloadHandler : this.mUsableDownloadHandlerPool) {
            // Both conditions must hold, so a handler still reporting isBind stays in the list
            // however old it is; resetHandlerInfo runs before the handler leaves the pool.
            if (!downloadHandler.isBind() && currentTimeMillis - downloadHandler.getLastWorkTime() > 300000) {
                downloadHandler.resetHandlerInfo();
                expiredHandlers.add(downloadHandler);
            }
        }
        // Expired handlers are removed in one removeAll after the loop, so the copy-on-write list
        // is rewritten once instead of once per expired handler.
        if (!expiredHandlers.isEmpty()) {
            this.mUsableDownloadHandlerPool.removeAll(expiredHandlers);
        }
    }

    /**
     * Attaches a listener and model to the handler for the model's download URL; a null model or
     * empty URL is ignored. The branches run in order: a bound handler simply receives i and the
     * extra listener, otherwise an idle handler is reused, otherwise a new one is built. Every
     * path sets context, listener and model before onBind.
     */
    public void bind(Context context, int i, DownloadStatusChangeListener downloadStatusChangeListener, DownloadModel downloadModel) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(i), downloadStatusChangeListener, downloadModel}, this, changeQuickRedirect, false, "93dca72ae7402bd77513071a202a2413") != null || downloadModel == null || TextUtils.isEmpty(downloadModel.getDownloadUrl())) {
            return;
        }
        // The lookup key is the download URL, the same key under which tryReuseIdleHandler and
        // createNewHandler store handlers.
        DownloadHandler downloadHandler = this.mUsingDownloadHandlerPool.get(downloadModel.getDownloadUrl());
        if (downloadHandler != null) {
            downloadHandler.setContext(context).addStatusChangeListener(i, downloadStatusChangeListener).setDownloadModel(downloadModel).onBind();
        } else if (!this.mUsableDownloadHandlerPool.isEmpty()) {
            tryReuseIdleHandler(context, i, downloadStatusChangeListener, downloadModel);
        } else {
            createNewHandler(context, i, downloadStatusChangeListener, downloadModel);
        }
    }

    private synchronized void tryReuseIdleHandler(Context context, int i, DownloadStatusChangeListener downloadStatusChangeListener, DownloadModel downloadModel) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(i), downloadStatusChangeListener, downloadModel}, this, changeQuickRedirect, false, "16e0bb80626e15afaec2dfa8d11abc1d") != null) {
            return;
        }
        // If the idle list drained after bind looked at it, this falls back to building a new
        // handler.
        if (this.mUsableDownloadHandlerPool.size() <= 0) {
            createNewHandler(context, i, downloadStatusChangeListener, downloadModel);
        } else {
            // The handler is taken out of the idle list before it is stored in the bound map.
            DownloadHandler downloadHandler = this.mUsableDownloadHandlerPool.remove(0);
            downloadHandler.setContext(context).addStatusChangeListener(i, downloadStatusChangeListener).setDownloadModel(downloadModel).onBind();
            this.mUsingDownloadHandlerPool.put(downloadModel.getDownloadUrl(), downloadHandler);
        }
    }

    /**
     * Builds a CommonDownloadHandler for the model and registers it under the model's download
     * URL, replacing any handler already stored under that URL; a null model does nothing.
     */
    private void createNewHandler(Context context, int i, DownloadStatusChangeListener downloadStatusChangeListener, DownloadModel downloadModel) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(i), downloadStatusChangeListener, downloadModel}, this, changeQuickRedirect, false, "45d4dd6ab766c611e4ab7047960643f1") == null && downloadModel != null) {
            DownloadHandler downloadHandler = new CommonDownloadHandler();
            downloadHandler.setContext(context).addStatusChangeListener(i, downloadStatusChangeListener).setDownloadModel(downloadModel).onBind();
            this.mUsingDownloadHandlerPool.put(downloadModel.getDownloadUrl(), downloadHandler);
        }
    }

    /**
     * Shortest overload: delegates with a null event config and a null controller.
     */
    public void action(String str, long j, int i) {
        if (PatchProxy.proxy(new Object[]{str, new Long(j), new Integer(i)}, this, changeQuickRedirect, false, "a2ce7d1693babdd9b8528877bc6bb0db") == null) {
            action(str, j, i, null, null);
        }
    }

    /**
     * Delegates with null for both the item click listener and the download button listener.
     */
    public void action(String str, long j, int i, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
        if (PatchProxy.proxy(new Object[]{str, new Long(j), new Integer(i), downloadEventConfig, downloadController}, this, changeQuickRedirect, false, "1e4e00267efeeb9e93844d8b7f97d25b") == null) {
            action(str, j, i, downloadEventConfig, downloadController, (OnItemClickListener) null, null);
        }
    }

    /**
     * Sets the model id, event config, controller and both listeners on the handler bound to str,
     * then calls handleDownload(i). An empty str or a URL with no bound handler does nothing, so
     * bind must have run for that URL first.
     */
    public void action(String str, long j, int i, DownloadEventConfig downloadEventConfig, DownloadController downloadController, OnItemClickListener onItemClickListener, IDownloadButtonClickListener iDownloadButtonClickListener) {
        if (PatchProxy.proxy(new Object[]{str, new Long(j), new Integer(i), downloadEventConfig, downloadController, onItemClickListener, iDownloadButtonClickListener}, this, changeQuickRedirect, false, "fe8541b01f9b65a0746fc7f70c4f8006") == null && !TextUtils.isEmpty(str)) {
            DownloadHandler downloadHandler = this.mUsingDownloadHandlerPool.get(str);
            if (downloadHandler != null) {
                downloadHandler.setModelId(j).setDownloadEventConfig(downloadEventConfig).setDownloadController(downloadController).setOnItemClickListener(onItemClickListener).setDownloadButtonClickListener(iDownloadButtonClickListener).handleDownload(i);
            }
        }
    }

    /**
     * Replaces the handler's model before delegating; if no handler is bound to str the model is
     * dropped and the delegated call finds nothing either. The delegate passes null click
     * listeners.
     */
    public void action(String str, long j, int i, DownloadEventConfig downloadEventConfig, DownloadController downloadController, DownloadModel downloadModel) {
        if (PatchProxy.proxy(new Object[]{str, new Long(j), new Integer(i), downloadEventConfig, downloadController, downloadModel}, this, changeQuickRedirect, false, "35c2192c1321de2e6feb59c7f9d09d30") == null && !TextUtils.isEmpty(str)) {
            DownloadHandler downloadHandler = this.mUsingDownloadHandlerPool.get(str);
            if (downloadHandler != null) {
                downloadHandler.setDownloadModel(downloadModel);
            }
            action(str, j, i, downloadEventConfig, downloadController);
        }
    }

    /**
     * Passes i to the bound handler's onUnbind; only when that returns true is the handler added
     * to the idle list and then removed from the bound map. Pruning is attempted whenever a
     * handler was found, whatever onUnbind returned.
     */
    public void unbind(String str, int i) {
        if (PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, "d88bec509f078c2c7b86d216275e5aec") == null && !TextUtils.isEmpty(str)) {
            DownloadHandler downloadHandler = this.mUsingDownloadHandlerPool.get(str);
            if (downloadHandler != null) {
                if (downloadHandler.onUnbind(i)) {
                    this.mUsableDownloadHandlerPool.add(downloadHandler);
                    this.mUsingDownloadHandlerPool.remove(str);
                }
                tryClearHandlerPool();
            }
        }
    }

    /**
     * Delegates with false as the flag.
     */
    public void cancel(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "74d33b141faebefac43046a679d57f98") == null) {
            cancel(str, false);
        }
    }

    /**
     * The boolean reaches the patch proxy as a Byte of 1 or 0. An empty str or an unbound URL does
     * nothing.
     */
    public void cancel(String str, boolean z) {
        if (PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3c1c57f2ad733e6fd19c57ba8f180685") == null && !TextUtils.isEmpty(str)) {
            DownloadHandler downloadHandler = this.mUsingDownloadHandlerPool.get(str);
            if (downloadHandler != null) {
                downloadHandler.cancelDownload(z);
            }
        }
    }

    /**
     * True only when a handler is bound to str and reports its download as started; an empty or
     * unknown URL gives false.
     */
    public boolean isStarted(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "5953a0a2b895a16d5e90b70a1224d7fb");
        if (proxy != null) {
            return (Boolean) proxy.result;
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            DownloadHandler downloadHandler = this.mUsingDownloadHandlerPool.get(str);
            if (downloadHandler == null || !downloadHandler.isDownloadStarted()) {
                return false;
            }
            return true;
        }
    }

    /**
     * Null listeners are ignored. The global setting read here decides between a strong entry and
     * a SoftReference, which the garbage collector may clear once nothing else holds the listener.
     * Adding the same listener twice stores two entries.
     */
    public void addDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener) {
        if (PatchProxy.proxy(new Object[]{downloadCompletedListener}, this, changeQuickRedirect, false, "3161432f49a0d758ba8d714730bd5989") == null && downloadCompletedListener != null) {
            if (DownloadSetting.obtainGlobal().optBugFix("fix_listener_oom", false)) {
                this.mDownloadCompletedListenerList.add(new SoftReference(downloadCompletedListener));
            } else {
                this.mDownloadCompletedListenerList.add(downloadCompletedListener);
            }
        }
    }

    /**
     * Looks only for the form the current setting would have stored. With the setting on, it
     * removes the first SoftReference whose referent is the same object by identity; with it off,
     * List.remove drops the first entry equal to the listener. One entry at most is removed per
     * call.
     */
    public void removeDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener) {
        if (PatchProxy.proxy(new Object[]{downloadCompletedListener}, this, changeQuickRedirect, false, "b822aac517bdb119c21add2f4ffda042") == null) {
            if (DownloadSetting.obtainGlobal().optBugFix("fix_listener_oom", false)) {
                Iterator it = this.mDownloadCompletedListenerList.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if ((next instanceof SoftReference) && ((SoftReference) next).get() == downloadCompletedListener) {
                        this.mDownloadCompletedListenerList.remove(next);
                        return;
                    }
                }
                return;
            }
            this.mDownloadCompletedListenerList.remove(downloadCompletedListener);
        }
    }

    /**
     * Returns the handler bound to str only when it is a CommonDownloadHandler; an empty map,
     * empty str, unknown URL or another handler type gives null.
     */
    public CommonDownloadHandler getCommonDownloadHandler(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "59a166fd62eb0559b49cee7b08f10484");
        if (proxy != null) {
            return (CommonDownloadHandler) proxy.result;
        } else if (this.mUsingDownloadHandlerPool == null || this.mUsingDownloadHandlerPool.size() == 0 || TextUtils.isEmpty(str)) {
            return null;
        } else {
            DownloadHandler downloadHandler = this.mUsingDownloadHandlerPool.get(str);
            if (downloadHandler instanceof CommonDownloadHandler) {
                return (CommonDownloadHandler) downloadHandler;
            }
            return null;
        }
    }

    public Handler getMainHandler() {
        return this.mainHandler;
    }

    /**
     * Posts the start notification to the main thread, so this call returns before any listener
     * runs and the model, controller and config are captured as final values.
     */
    public void notifyDownloadStart(final DownloadModel downloadModel, @Nullable final DownloadController downloadController, @Nullable final DownloadEventConfig downloadEventConfig) {
        if (PatchProxy.proxy(new Object[]{downloadModel, downloadController, downloadEventConfig}, this, changeQuickRedirect, false, "cc4b64c704a53b29e310cdd2fe9202e3") == null) {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d225fec61f3333804ea358f98153a040") == null) {
                        // The iterator is a snapshot taken when the runnable runs, not when it was
                        // posted, so a listener added in between is notified and one removed in
                        // between is not.
                        Iterator it = DownloadDispatcher.this.mDownloadCompletedListenerList.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            // Direct entries are called as they are; a cleared SoftReference
                            // yields null, fails the instanceof test and is skipped while staying
                            // in the list.
                            if (next instanceof DownloadCompletedListener) {
                                ((DownloadCompletedListener) next).onDownloadStart(downloadModel, downloadController, downloadEventConfig);
                            } else if ((next instanceof SoftReference) && (((SoftReference) next).get() instanceof DownloadCompletedListener)) {
                                ((DownloadCompletedListener) ((SoftReference) next).get()).onDownloadStart(downloadModel, downloadController, downloadEventConfig);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same main-thread fan-out as notifyDownloadStart, calling onDownloadFinished on each live
     * listener with the info and str.
     */
    public void notifyDownloadFinished(final DownloadInfo downloadInfo, final String str) {
        if (PatchProxy.proxy(new Object[]{downloadInfo, str}, this, changeQuickRedirect, false, "38a0ef827d5f4709603563c92468a241") == null) {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c9b9d3a03b62e28c66caf68d5dcf0384") == null) {
                        Iterator it = DownloadDispatcher.this.mDownloadCompletedListenerList.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (next instanceof DownloadCompletedListener) {
                                ((DownloadCompletedListener) next).onDownloadFinished(downloadInfo, str);
                            } else if ((next instanceof SoftReference) && (((SoftReference) next).get() instanceof DownloadCompletedListener)) {
                                ((DownloadCompletedListener) ((SoftReference) next).get()).onDownloadFinished(downloadInfo, str);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts a runnable that passes the info, exception and str to onDownloadFailed of every live
     * listener, skipping cleared soft references.
     */
    public void notifyDownloadFailed(final DownloadInfo downloadInfo, final BaseException baseException, final String str) {
        if (PatchProxy.proxy(new Object[]{downloadInfo, baseException, str}, this, changeQuickRedirect, false, "6682c9a23010db2c3fef9d1f902c4ebf") == null) {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6db42b38e4b8ef600fd4b105124757a9") == null) {
                        Iterator it = DownloadDispatcher.this.mDownloadCompletedListenerList.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (next instanceof DownloadCompletedListener) {
                                ((DownloadCompletedListener) next).onDownloadFailed(downloadInfo, baseException, str);
                            } else if ((next instanceof SoftReference) && (((SoftReference) next).get() instanceof DownloadCompletedListener)) {
                                ((DownloadCompletedListener) ((SoftReference) next).get()).onDownloadFailed(downloadInfo, baseException, str);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts a runnable that calls onCanceled with the info for each direct listener and each
     * SoftReference whose referent is still present.
     */
    public void notifyDownloadCanceled(final DownloadInfo downloadInfo) {
        if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, "4b8c2969c7529c1e4cdf368f6c1d0b86") == null) {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e005355e8b73a72dd9b8d8e406f282cf") == null) {
                        Iterator it = DownloadDispatcher.this.mDownloadCompletedListenerList.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (next instanceof DownloadCompletedListener) {
                                ((DownloadCompletedListener) next).onCanceled(downloadInfo);
                            } else if ((next instanceof SoftReference) && (((SoftReference) next).get() instanceof DownloadCompletedListener)) {
                                ((DownloadCompletedListener) ((SoftReference) next).get()).onCanceled(downloadInfo);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts a runnable that calls onInstalled with the info and str on each live listener, in list
     * order, on the main thread.
     */
    public void notifyInstalled(final DownloadInfo downloadInfo, final String str) {
        if (PatchProxy.proxy(new Object[]{downloadInfo, str}, this, changeQuickRedirect, false, "7076961aae452f38239352c72d11b5e1") == null) {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cde1416e6f84c84aa54ceb019febc9ad") == null) {
                        Iterator it = DownloadDispatcher.this.mDownloadCompletedListenerList.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (next instanceof DownloadCompletedListener) {
                                ((DownloadCompletedListener) next).onInstalled(downloadInfo, str);
                            } else if ((next instanceof SoftReference) && (((SoftReference) next).get() instanceof DownloadCompletedListener)) {
                                ((DownloadCompletedListener) ((SoftReference) next).get()).onInstalled(downloadInfo, str);
                            }
                        }
                    }
                }
            });
        }
    }
}
