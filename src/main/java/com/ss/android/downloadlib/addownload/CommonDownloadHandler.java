/*
 * Links one download URL to the UI bound to it. Callers register listeners by token and set the
 * model, which must come before the event config and controller because those reach ModelManager
 * only once a model exists. They then call onBind, which finds any existing engine download,
 * attaches engineListener and reports its state. handleDownload routes clicks through click(),
 * which pauses, resumes, opens the installed app or starts a task; start() builds the request,
 * stores a NativeDownloadModel and notifies DownloadDispatcher. Unbinding the last token detaches
 * the engine listener.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.DownloadDispatcher;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.utils.OpenAppUtils;
import com.ss.android.downloadlib.utils.ToolUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handler of one bound URL. A click starts the download, pauses a running one, continues a
 * paused or failed one, or opens the app once it is installed; the engine's reports reach the
 * status listeners bound to the URL. A model with a quick-app URL first tries the quick app.
 */
public class CommonDownloadHandler implements DownloadHandler {
    /**
     * handleDownload acts only on these two action types; any other value just updates
     * lastWorkTime.
     */
    private static final int ACTION_ITEM_CLICK = 1;
    private static final int ACTION_BUTTON_CLICK = 2;
    /** What AdQuickAppManager calls back when the quick app did not open. */
    private static final int QUICK_APP_BUTTON = 4;
    /**
     * The item-click counterpart of QUICK_APP_BUTTON.
     */
    private static final int QUICK_APP_ITEM = 5;

    /**
     * Null until setContext receives a non-null one; context() falls back to the global context
     * until then.
     */
    private Context context;
    /**
     * Keyed by the caller's token, so binding again with the same token replaces that listener.
     * Access goes through this object's lock.
     */
    private final Map<Integer, DownloadStatusChangeListener> listeners = new HashMap<>();
    private DownloadModel model;
    /**
     * When non-zero, it is used instead of model.getId() as the key for the event config and
     * controller in ModelManager.
     */
    private long modelId;
    private DownloadEventConfig eventConfig;
    private DownloadController controller;
    private OnItemClickListener itemClickListener;
    private IDownloadButtonClickListener buttonClickListener;
    private boolean bind;
    private long lastWorkTime;
    /**
     * 0 means no engine download is known yet; currentInfo() then looks the download up by the
     * model's URL.
     */
    private int downloadId;

    /**
     * One instance for the handler's whole life, so the engine can be given it again on resume and
     * cleared from the download on unbind.
     */
    private final IDownloadListener engineListener = new IDownloadListener() {
        @Override
        public void onStart(DownloadInfo info) {
            for (DownloadStatusChangeListener listener : listeners()) {
                // Passes the handler's current model, not the info the engine reported.
                listener.onDownloadStart(model);
            }
        }

        @Override
        public void onProgress(DownloadInfo info) {
            report(info, DownloadStatus.RUNNING);
        }

        @Override
        public void onPause(DownloadInfo info) {
            report(info, DownloadStatus.PAUSED);
        }

        @Override
        public void onSuccessed(DownloadInfo info) {
            report(info, DownloadStatus.SUCCESSED);
        }

        @Override
        public void onFailed(DownloadInfo info, BaseException e) {
            report(info, DownloadStatus.FAILED);
        }

        @Override
        public void onCanceled(DownloadInfo info) {
            report(info, DownloadStatus.CANCELED);
        }
    };

    private Context context() {
        return context != null ? context : GlobalInfo.getContext();
    }

    private Downloader downloader() {
        return Downloader.getInstance(context());
    }

    private synchronized List<DownloadStatusChangeListener> listeners() {
        // Copies the non-null listeners under the lock. Callbacks then run outside it, and a
        // listener that unbinds during a callback does not disturb the loop.
        List<DownloadStatusChangeListener> result = new ArrayList<>();
        for (DownloadStatusChangeListener listener : listeners.values()) {
            if (listener != null) {
                result.add(listener);
            }
        }
        return result;
    }

    /**
     * Tells the listeners the state of an engine report; the info may have moved on since (a late
     * progress report must not read as the failure that followed it).
     */
    private void report(DownloadInfo info, int status) {
        // Each report reaches exactly one callback per listener. onBind calls this with a null
        // info only together with IDLE, which must land in onIdle because every other branch reads
        // the info.
        for (DownloadStatusChangeListener listener : listeners()) {
            if (DownloadStatus.isDownloading(status)) {
                listener.onDownloadActive(info, info.getDownloadProcess());
            } else if (status == DownloadStatus.PAUSED) {
                listener.onDownloadPaused(info, info.getDownloadProcess());
            } else if (status == DownloadStatus.FAILED) {
                listener.onDownloadFailed(info);
            } else if (status == DownloadStatus.SUCCESSED) {
                listener.onDownloadFinished(info);
            } else {
                listener.onIdle();
            }
        }
    }

    private DownloadInfo currentInfo() {
        // A known id wins over the URL, which is why setDownloadModel resets the id when the URL
        // changes.
        if (downloadId != 0) {
            return downloader().getDownloadInfo(downloadId);
        }
        return model == null ? null : AppDownloader.getInstance().getAppDownloadInfo(context(), model.getDownloadUrl());
    }

    private long id() {
        // Reads the model when modelId is 0, so it needs one; both callers check model != null
        // first.
        return modelId != 0 ? modelId : model.getId();
    }

    @Override
    public DownloadHandler setContext(Context context) {
        // A null context is ignored and the earlier one kept.
        if (context != null) {
            this.context = context;
        }
        return this;
    }

    @Override
    public synchronized DownloadHandler addStatusChangeListener(int token, DownloadStatusChangeListener listener) {
        listeners.put(token, listener);
        return this;
    }

    @Override
    public DownloadHandler setDownloadModel(DownloadModel model) {
        if (model != null) {
            // Example: setting a model with the same URL keeps downloadId, while a new URL resets
            // it to 0 so the next lookup goes by URL instead of finding the old download.
            if (this.model != null && !TextUtils.equals(this.model.getDownloadUrl(), model.getDownloadUrl())) {
                downloadId = 0;
            }
            this.model = model;
            ModelManager.getInstance().addDownloadModel(model);
        }
        return this;
    }

    @Override
    public DownloadHandler setModelId(long id) {
        this.modelId = id;
        return this;
    }

    @Override
    public DownloadHandler setDownloadEventConfig(DownloadEventConfig eventConfig) {
        this.eventConfig = eventConfig;
        // Without a model, the config is only kept here and is never registered with ModelManager,
        // even if a model is set later.
        if (model != null) {
            ModelManager.getInstance().addDownloadEventConfig(id(), eventConfig);
        }
        return this;
    }

    @Override
    public DownloadHandler setDownloadController(DownloadController controller) {
        this.controller = controller;
        // The same rule applies here: the controller reaches ModelManager only if the model is
        // already set.
        if (model != null) {
            ModelManager.getInstance().addDownloadController(id(), controller);
        }
        return this;
    }

    @Override
    public DownloadHandler setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    @Override
    public DownloadHandler setDownloadButtonClickListener(IDownloadButtonClickListener listener) {
        this.buttonClickListener = listener;
        return this;
    }

    @Override
    public void onBind() {
        bind = true;
        // Records the time of the latest bind or click, which getLastWorkTime returns.
        lastWorkTime = System.currentTimeMillis();
        DownloadInfo info = currentInfo();
        if (info != null) {
            // Remembers the id so later lookups go by id, and attaches engineListener so the
            // engine's reports reach this handler's listeners.
            downloadId = info.getId();
            downloader().setListener(downloadId, engineListener);
        }
        // Reports the state once right away, so newly bound listeners show it without waiting for
        // the next engine event; no info counts as IDLE.
        report(info, info == null ? DownloadStatus.IDLE : info.getStatus());
    }

    @Override
    public boolean isBind() {
        return bind;
    }

    @Override
    public long getLastWorkTime() {
        return lastWorkTime;
    }

    @Override
    public synchronized void resetHandlerInfo() {
        // Clears everything tied to the bound model but keeps context and lastWorkTime.
        listeners.clear();
        model = null;
        modelId = 0;
        eventConfig = null;
        controller = null;
        itemClickListener = null;
        buttonClickListener = null;
        downloadId = 0;
        bind = false;
    }

    @Override
    public void handleDownload(int actionType) {
        // Nothing happens without a model, not even the time update.
        if (model == null) {
            return;
        }
        lastWorkTime = System.currentTimeMillis();
        if (actionType == ACTION_ITEM_CLICK) {
            tryPerformItemClick(true);
        } else if (actionType == ACTION_BUTTON_CLICK) {
            tryPerformButtonClick(true);
        }
    }

    public void tryPerformButtonClick(boolean checkQuickApp) {
        // checkQuickApp false skips the quick-app attempt. When it is true, click() runs only if
        // the model has no quick-open URL.
        if (!checkQuickApp || !tryQuickApp(QUICK_APP_BUTTON)) {
            click();
        }
    }

    public void tryPerformItemClick(boolean checkQuickApp) {
        if (!checkQuickApp || !tryQuickApp(QUICK_APP_ITEM)) {
            click();
        }
    }

    /** Opens the quick app; AdQuickAppManager clicks again without it when that failed. */
    private boolean tryQuickApp(int msgWhat) {
        // Both a quick-app model and a non-empty quick-open URL are required; otherwise the click
        // goes to the download logic.
        if (model.getQuickAppModel() == null || TextUtils.isEmpty(model.getQuickAppModel().getQuickOpenUrl())) {
            return false;
        }
        OpenAppUtils.tryOpenByQuickAppUrl(context(), model.getQuickAppModel().getQuickOpenUrl());
        // check receives the click type, so a failed open can be answered with the matching button
        // or item click.
        AdQuickAppManager.getsInstance().check(this, msgWhat, model);
        return true;
    }

    private void click() {
        DownloadInfo info = currentInfo();
        // No info counts as IDLE, which falls through to start().
        int status = info == null ? DownloadStatus.IDLE : info.getStatus();
        if (DownloadStatus.isDownloading(status)) {
            // A running download whose model returns enablePause() false is left running, and the
            // click does nothing.
            if (model.enablePause()) {
                downloader().pause(info.getId());
            }
        } else if (status == DownloadStatus.PAUSED || status == DownloadStatus.FAILED) {
            // Attaches engineListener again before resuming, since onUnbind may have cleared it or
            // onBind may have found no download to attach it to.
            downloader().setListener(info.getId(), engineListener);
            downloader().resume(info.getId());
        } else if (status == DownloadStatus.SUCCESSED && ToolUtils.isInstalledApp(model)) {
            OpenAppUtils.tryOpenByPackage(context(), model.getPackageName());
        } else {
            // Reached for IDLE, for any status not handled above, and for a finished download
            // whose app is not installed.
            start();
        }
    }

    private void start() {
        String url = model.getDownloadUrl();
        // Uses the model's own path if it has one, otherwise the app downloader's default save
        // path.
        String savePath = !TextUtils.isEmpty(model.getFilePath()) ? model.getFilePath() : AppDownloader.getInstance().getDefaultSavePath();
        String name = ToolUtils.getNotEmptyStr(model.getFileName(), Uri.parse(url).getLastPathSegment(), "download_" + model.getId());
        DownloadInfo request = new DownloadInfo(url, name, savePath);
        request.setMimeType(model.getMimeType());
        request.setPackageName(model.getPackageName());
        request.setHeaders(model.getHeaders());
        request.setDownloadSettings(model.getDownloadSettings());
        request.setMd5(model.getMd5());
        request.setShowNotification(model.isShowNotification());
        JSONObject extra = new JSONObject();
        try {
            // ModelManager finds the model of an info by the id under "extra".
            extra.put("extra", model.getId());
            // putOpt leaves this key out when the model has no jump URL.
            extra.putOpt("notification_jump_url", model.getNotificationJumpUrl());
            // AppDownloadUtils.canNotAutoInstall reads it when the APK is done.
            extra.put("auto_install", model.isAutoInstall());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The extra travels as JSON text, so a reader of the model id must parse it back.
        request.setExtra(extra.toString());
        // engineListener is attached together with the task, so reports arrive even without a
        // later onBind.
        downloadId = AppDownloader.getInstance().addDownloadTask(request, engineListener);
        // Stored only after the engine has returned the id, so the record carries the download id
        // it belongs to.
        ModelManager.getInstance().putNativeModel(new NativeDownloadModel(model, downloadId));
        DownloadDispatcher.getInstance().notifyDownloadStart(model, controller, eventConfig);
    }

    @Override
    public synchronized boolean onUnbind(int token) {
        listeners.remove(token);
        // When the last token leaves, the engine listener is removed so the engine no longer calls
        // into this handler. An unknown token changes nothing, and the return value still tells
        // whether any listeners remain.
        if (listeners.isEmpty()) {
            bind = false;
            if (downloadId != 0) {
                downloader().setListener(downloadId, null);
            }
        }
        return listeners.isEmpty();
    }

    /** A finished download is removed only when forced. */
    @Override
    public void cancelDownload(boolean force) {
        DownloadInfo info = currentInfo();
        // With no info there is nothing to cancel.
        if (info != null && (force || info.getStatus() != DownloadStatus.SUCCESSED)) {
            downloader().cancel(info.getId());
        }
    }

    @Override
    public boolean isDownloadStarted() {
        DownloadInfo info = currentInfo();
        // True only for active or paused downloads; failed, finished or missing ones give false.
        return info != null && (DownloadStatus.isDownloading(info.getStatus()) || info.getStatus() == DownloadStatus.PAUSED);
    }
}
