/*
 * Runs the whole download lifecycle for the process. getInstance builds one engine over the
 * application context, loading every stored DownloadInfo and turning those left running into
 * paused. download, resume, pause and cancel drive start, which hands a SegmentDownloadTask to the
 * download pool. The task reports back through onProgress and onEnd, which funnel into save and
 * dispatch. save writes the JSON entry and refreshes the notification, while dispatch posts the
 * status to listeners on the main thread. A download counts as active exactly while tasks holds
 * its id.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadCacheSyncListener;
import com.ss.android.socialbase.downloader.depend.IDownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadEventListener;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.logger.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.segment.SegmentDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The download engine: starts, pauses, resumes and cancels downloads, keeps every DownloadInfo in
 * its own store (SharedPreferences, one JSON entry per id), tells the listeners on the main
 * thread and keeps the notification of a download that asks for one current.
 */
public class Downloader {
    private static final String TAG = "Downloader";
    private static final String STORE = "socialbase_downloader_store";
    /**
     * Minimum gap between two progress dispatches; the first report while still PENDING ignores
     * it.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;
    /**
     * Minimum gap between two saves of a running download's progress, which also paces its
     * notification updates.
     */
    private static final long SAVE_INTERVAL_MS = 1000;

    private static volatile Downloader sInstance;
    /**
     * Starts as an empty builder, so onEnd can read a handler list even when initOrCover was never
     * called.
     */
    private static volatile DownloaderBuilder sBuilder = new DownloaderBuilder();
    /**
     * Set once a builder has been installed; guarded by the class lock of initOrCover.
     */
    private static boolean sBuilderSet;

    private final SharedPreferences store;
    /**
     * Every known download by id, canceled and finished ones included; save treats an info that is
     * missing here, or has been replaced, as forgotten.
     */
    private final Map<Integer, DownloadInfo> infos = new ConcurrentHashMap<>();
    /**
     * Running tasks by id. Presence here is what blocks a second start and lets pause and cancel
     * reach the task.
     */
    private final Map<Integer, SegmentDownloadTask> tasks = new ConcurrentHashMap<>();
    private final Map<Integer, IDownloadListener> listeners = new ConcurrentHashMap<>();
    private final Map<Integer, IDownloadNotificationEventListener> notificationEventListeners = new ConcurrentHashMap<>();
    private final List<IDownloadListener> mainListeners = new CopyOnWriteArrayList<>();
    /**
     * Per id, [0] holds the time of the last progress dispatch and [1] the time of the last save,
     * in epoch milliseconds; the entry is removed when the download ends.
     */
    private final Map<Integer, long[]> lastReport = new ConcurrentHashMap<>();
    /**
     * Filled only in the constructor and never changed afterwards, so every sync listener gets the
     * same set.
     */
    private final List<DownloadInfo> interrupted = new ArrayList<>();
    /**
     * Every listener call goes through this handler, so calls run on the main thread in the order
     * dispatch was called.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Downloader(Context context) {
        store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        // An entry that is not valid JSON is logged and skipped, and it stays in the store.
        for (Object value : store.getAll().values()) {
            try {
                DownloadInfo info = DownloadInfo.fromJson(new JSONObject(String.valueOf(value)));
                // Still "downloading" in the store: the process died under it.
                infos.put(info.getId(), info);
                // For example, an entry stored as RUNNING (2) comes back as PAUSED (-2) and is
                // recorded in interrupted.
                if (DownloadStatus.isDownloading(info.getStatus())) {
                    info.setStatus(DownloadStatus.PAUSED);
                    interrupted.add(info);
                    // This must follow infos.put, because save skips any info that is not the one
                    // held in infos; the write lets the next load see it paused.
                    save(info);
                }
            } catch (JSONException e) {
                Logger.w(TAG, "unreadable stored download: " + e);
            }
        }
    }

    public static Downloader getInstance(Context context) {
        // Double-checked locking: the volatile sInstance is read without the lock, and the second
        // check inside it stops two threads from each building an engine.
        if (sInstance == null) {
            synchronized (Downloader.class) {
                if (sInstance == null) {
                    // The application context is kept when there is one, so the engine does not
                    // hold a shorter-lived context such as an Activity.
                    Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    // Set before the engine is built, so getAppContext is non-null whenever
                    // sInstance is.
                    DownloadComponentManager.setAppContext(appContext);
                    sInstance = new Downloader(appContext);
                }
            }
        }
        return sInstance;
    }

    /** Installs the builder's parts; a later call replaces an earlier one only when cover is true. */
    public static synchronized void initOrCover(DownloaderBuilder builder, boolean cover) {
        // A null builder is ignored. For example, a first call with cover false installs its
        // builder, a second with cover false is dropped, and a call with cover true replaces it.
        if (builder != null && (cover || !sBuilderSet)) {
            sBuilder = builder;
            sBuilderSet = true;
        }
    }

    public static DownloaderBuilder getDownloaderBuilder() {
        return sBuilder;
    }

    public void registerDownloadCacheSyncListener(IDownloadCacheSyncListener listener) {
        if (listener != null) {
            // Called at once on the caller's thread with a copy, so the listener may keep or
            // change the list. The infos in it are the live objects, whose status may have moved
            // on since load.
            listener.onDownloadCacheSync(new ArrayList<>(interrupted));
        }
    }

    /** Told of every download, after its own listener. */
    public void addMainListener(IDownloadListener listener) {
        // There is no duplicate check, so adding one listener twice makes it hear each event
        // twice.
        mainListeners.add(listener);
    }

    /** The listener of one download; null removes it. */
    public void setListener(int id, IDownloadListener listener) {
        if (listener == null) {
            listeners.remove(id);
        } else {
            listeners.put(id, listener);
        }
    }

    public void setDownloadNotificationEventListener(int id, IDownloadNotificationEventListener listener) {
        // One listener per id; a later call replaces the earlier one.
        notificationEventListeners.put(id, listener);
    }

    public IDownloadNotificationEventListener getDownloadNotificationEventListener(int id) {
        return notificationEventListeners.get(id);
    }

    public DownloadInfo getDownloadInfo(int id) {
        return infos.get(id);
    }

    public DownloadInfo getDownloadInfo(String url, String savePath) {
        // The id is recomputed with DownloadInfo.generateId, so this finds a download only under
        // the url and savePath it was created with. An empty or null url gives null.
        return TextUtils.isEmpty(url) ? null : infos.get(DownloadInfo.generateId(url, savePath));
    }

    public List<DownloadInfo> getDownloadInfoList() {
        // A snapshot copy: later changes to infos do not show in it, though the DownloadInfo
        // objects are shared.
        return new ArrayList<>(infos.values());
    }

    /** Downloads of that MIME type not finished yet: running, paused or failed. */
    public List<DownloadInfo> getUnCompletedDownloadInfosWithMimeType(String mimeType) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : infos.values()) {
            int status = info.getStatus();
            // TextUtils.equals matches two nulls, so a null mimeType selects downloads with no
            // MIME type. PENDING, RUNNING, PAUSED and FAILED pass this filter.
            if (TextUtils.equals(mimeType, info.getMimeType()) && status != DownloadStatus.SUCCESSED
                    && status != DownloadStatus.CANCELED && status != DownloadStatus.IDLE) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Starts the download the request describes, or continues the stored one with the same id;
     * a finished one whose file is still there is only reported again. Returns the id.
     */
    public int download(DownloadInfo request, IDownloadListener listener) {
        int id = request.getId();
        // Binds the listener before any early return, so a repeated call with a new listener takes
        // over a running download's callbacks.
        setListener(id, listener);
        DownloadInfo info = infos.get(id);
        // The download is already running: nothing else changes, and the request is dropped.
        if (info != null && tasks.containsKey(id)) {
            return id;
        }
        // A finished download whose file is still in place is not fetched again; dispatch gives
        // the listeners onSuccessed once more.
        if (info != null && info.getStatus() == DownloadStatus.SUCCESSED && new File(info.getTargetFilePath()).exists()) {
            dispatch(info);
            return id;
        }
        // Only a new, canceled, or finished-but-deleted download takes the request as its info. A
        // paused, failed or idle stored one is continued with its own stored fields, and the
        // request's fields are not applied.
        if (info == null || info.getStatus() == DownloadStatus.CANCELED || info.getStatus() == DownloadStatus.SUCCESSED) {
            info = request;
            infos.put(id, info);
        }
        start(info);
        return id;
    }

    public void resume(int id) {
        DownloadInfo info = infos.get(id);
        // Only a paused or failed download with no running task restarts; a canceled or finished
        // one needs download again.
        if (info != null && !tasks.containsKey(id)
                && (info.getStatus() == DownloadStatus.PAUSED || info.getStatus() == DownloadStatus.FAILED)) {
            start(info);
        }
    }

    public void pause(int id) {
        SegmentDownloadTask task = tasks.get(id);
        if (task != null) {
            task.pause();
        }
    }

    /** Stops the download and deletes its file; the info stays, reset, with status canceled. */
    public void cancel(int id) {
        SegmentDownloadTask task = tasks.get(id);
        DownloadInfo info = infos.get(id);
        // With a running task, the task is asked to cancel. Otherwise the cancel is applied here
        // directly, and an already canceled download is left alone so its end is not reported
        // twice.
        if (task != null) {
            task.cancel();
        } else if (info != null && info.getStatus() != DownloadStatus.CANCELED) {
            info.setStatus(DownloadStatus.CANCELED);
            onEnd(info);
        }
    }

    /** Cancels every download and forgets them all. */
    public void clearAll() {
        // Works on a snapshot because infos is cleared afterwards. The file is also deleted here,
        // since cancel does nothing more for an already canceled download and only signals a
        // running task.
        for (DownloadInfo info : getDownloadInfoList()) {
            cancel(info.getId());
            DownloadNotificationManager.getInstance().cancelNotification(info.getId());
            new File(info.getTargetFilePath()).delete();
        }
        // After this, late end reports of stopped tasks still reach dispatch but no longer the
        // store, and the per-download listeners are gone.
        infos.clear();
        listeners.clear();
        store.edit().clear().apply();
    }

    /**
     * synchronized together with the tasks check, so two callers cannot both start the same id.
     */
    private synchronized void start(DownloadInfo info) {
        if (tasks.containsKey(info.getId())) {
            return;
        }
        // Clearing the old exception matters when a FAILED download restarts, so listeners and
        // events do not see the previous error.
        info.setStatus(DownloadStatus.PENDING);
        info.setFailedException(null);
        // Stored as PENDING before the task runs, so a process death from here on is found as
        // interrupted on the next load.
        save(info);
        SegmentDownloadTask task = new SegmentDownloadTask(info, new SegmentDownloadTask.Host() {
            @Override
            public void onProgress(DownloadInfo info) {
                Downloader.this.onProgress(info);
            }

            @Override
            public void onEnd(DownloadInfo info) {
                // Removed first, so resume and download can start this id again once it has ended.
                tasks.remove(info.getId());
                Downloader.this.onEnd(info);
            }
        }, DownloadComponentManager.getDownloadExecutor());
        // Put in tasks before execute, so pause and cancel reach the task as soon as it can run.
        tasks.put(info.getId(), task);
        event(info, "download_start");
        // The status is PENDING here, so listeners get onStart.
        dispatch(info);
        DownloadComponentManager.getDownloadExecutor().execute(task);
    }

    /** Reports at most every PROGRESS_INTERVAL_MS and stores at most every SAVE_INTERVAL_MS. */
    private void onProgress(DownloadInfo info) {
        // For example, a PENDING download reporting at 5000 ms is dispatched and set to RUNNING. A
        // report at 5050 is not dispatched, but one at 5120 is. The first report also saves, since
        // last[1] starts at 0, and the next save comes at 6000 or later.
        long now = System.currentTimeMillis();
        long[] last = lastReport.get(info.getId());
        if (last == null) {
            last = new long[2];
            lastReport.put(info.getId(), last);
        }
        // The first report after start is always dispatched, switching listeners from onStart to
        // onProgress.
        boolean first = info.getStatus() == DownloadStatus.PENDING;
        if (first || now - last[0] >= PROGRESS_INTERVAL_MS) {
            last[0] = now;
            info.setStatus(DownloadStatus.RUNNING);
            dispatch(info);
        }
        if (now - last[1] >= SAVE_INTERVAL_MS) {
            last[1] = now;
            save(info);
        }
    }

    private void onEnd(DownloadInfo info) {
        // Dropping the timestamps makes the next run's first report save at once.
        lastReport.remove(info.getId());
        // Switches on the status the task left; PAUSED and any other value fall to default and
        // count as a pause.
        switch (info.getStatus()) {
            case DownloadStatus.CANCELED:
                // A cancel discards progress: the partial file, the segment records and the byte
                // count are reset, so a later download starts from zero.
                new File(info.getTargetFilePath()).delete();
                info.getSegments().clear();
                info.setCurBytes(0);
                event(info, "download_cancel");
                break;
            case DownloadStatus.SUCCESSED:
                // Handlers run in the builder's order, before the success is stored or dispatched.
                // A failing handler is logged, and the rest still run.
                for (IDownloadCompleteHandler handler : sBuilder.getDownloadCompleteHandlers()) {
                    try {
                        if (handler.needHandle(info)) {
                            handler.handle(info);
                        }
                    } catch (Exception e) {
                        Logger.w(TAG, "complete handler failed: " + e);
                    }
                }
                // The segment records are dropped once the file is complete, so the stored entry
                // no longer carries them.
                info.getSegments().clear();
                event(info, "download_success");
                break;
            case DownloadStatus.FAILED:
                event(info, "download_failed");
                break;
            default:
                event(info, "download_pause");
                break;
        }
        // Stores first and then dispatches, so a listener reading the store sees the final status.
        save(info);
        dispatch(info);
    }

    private void save(DownloadInfo info) {
        // Compared by identity, not by id, so an info replaced by a new request in download also
        // stops being stored.
        if (infos.get(info.getId()) != info) {
            // Forgotten by clearAll while its task was still ending.
            return;
        }
        if (info.isShowNotification()) {
            // Shown as often as stored: the platform drops updates that come faster.
            DownloadNotificationManager.getInstance().notifyByStatus(info);
        }
        try {
            // One JSON string per id, keyed by the id's decimal text; apply writes to disk
            // asynchronously.
            store.edit().putString(String.valueOf(info.getId()), info.toJson().toString()).apply();
        } catch (JSONException e) {
            Logger.w(TAG, "cannot store download " + info.getId() + ": " + e);
        }
    }

    private void event(DownloadInfo info, String event) {
        // The listener is read on each call, so events stop as soon as it is set to null.
        IDownloadEventListener listener = DownloadComponentManager.getDownloadEventListener();
        if (listener != null) {
            JSONObject params = new JSONObject();
            try {
                // A JSONException leaves params with whatever was put before it, and the event is
                // still sent.
                params.put("status", info.getStatus()).put("cur_bytes", info.getCurBytes()).put("total_bytes", info.getTotalBytes());
                if (info.getFailedException() != null) {
                    params.put("error_code", info.getFailedException().getErrorCode()).put("error_msg", info.getFailedException().getMessage());
                }
            } catch (JSONException ignored) {
            }
            listener.onEvent(info, event, params);
        }
    }

    /** Tells the download's own listener, then the main listeners, what its status now says. */
    private void dispatch(final DownloadInfo info) {
        // Status and error are captured now. The info itself is shared, so by the time the post
        // runs its bytes may be newer than the reported status.
        final int status = info.getStatus();
        final BaseException error = info.getFailedException();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<IDownloadListener> targets = new ArrayList<>();
                // Listeners are looked up when the post runs, not when dispatch was called, so a
                // listener set or removed in between takes effect.
                IDownloadListener own = listeners.get(info.getId());
                if (own != null) {
                    targets.add(own);
                }
                targets.addAll(mainListeners);
                for (IDownloadListener listener : targets) {
                    switch (status) {
                        case DownloadStatus.PENDING:
                            listener.onStart(info);
                            break;
                        case DownloadStatus.RUNNING:
                            listener.onProgress(info);
                            break;
                        case DownloadStatus.PAUSED:
                            listener.onPause(info);
                            break;
                        case DownloadStatus.SUCCESSED:
                            listener.onSuccessed(info);
                            break;
                        case DownloadStatus.FAILED:
                            listener.onFailed(info, error);
                            break;
                        case DownloadStatus.CANCELED:
                            listener.onCanceled(info);
                            break;
                        // IDLE and unknown codes reach no callback.
                        default:
                            break;
                    }
                }
            }
        });
    }
}
