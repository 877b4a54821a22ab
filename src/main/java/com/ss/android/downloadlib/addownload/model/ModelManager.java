/*
 * Keeps an in-process registry of download models, event configs and controllers, all keyed by a
 * long model id. It also keeps a cache of native download models that is mirrored in
 * SharedPrefsManager storage. Callers register pieces with the add methods, read them one at a
 * time or bundled through getModelBox, and drop them with removeMemoryCaches. Native models are
 * loaded once from storage by init and can then be found by id, download id, package name, URL or
 * the extra JSON of a DownloadInfo. Every method except getAllNativeModels first calls
 * PatchProxy.proxy, and when that yields a non-null result it returns that result or returns early
 * instead of running its own body.
 */
package com.ss.android.downloadlib.addownload.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.SimpleDownloadController;
import com.ss.android.download.api.download.SimpleDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.DownloadComponentManager;
import com.ss.android.downloadlib.exception.TTDownloaderMonitor;
import com.ss.android.downloadlib.utils.ToolUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ModelManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Set once the stored native models have been merged into nativeModels; volatile so the
     * unlocked first check in init sees a write made on another thread.
     */
    private volatile boolean init = false;
    
    /**
     * Models, event configs and controllers live only in memory, each keyed by the same model id,
     * so getModelBox can gather all three with one id.
     */
    private final ConcurrentHashMap<Long, DownloadModel> models = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DownloadEventConfig> eventConfigs = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DownloadController> controllers = new ConcurrentHashMap<>();
    /**
     * Native models are keyed by getId(); init fills this map from storage, and putNativeModel and
     * the remove methods write their changes through to storage.
     */
    private final ConcurrentHashMap<Long, NativeDownloadModel> nativeModels = new ConcurrentHashMap<>();


    
    private ModelManager() {

    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which happens on the
     * first getInstance call, and class initialization runs only once.
     */
    public static class SingleTonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static ModelManager INSTANCE = new ModelManager();

        private SingleTonHolder() {

        }
    }

    public static ModelManager getInstance() {
        // A non-null PatchProxy result replaces the normal return value; the methods below follow
        // the same pattern.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "dd8ca05b636bf0b11ff4ccf7a80a3034");
        if (result != null) {
            return (ModelManager) result.result;
        }
        return ModelManager.SingleTonHolder.INSTANCE;
    }

    public void addDownloadController(long id, DownloadController controller) {
        if (PatchProxy.proxy(new Object[]{new Long(id), controller}, this, changeQuickRedirect, false,
                "995947b6bf2fe80b56c4112a31ea766a") != null) {
            return;
        }
        // ConcurrentHashMap rejects null values, so a null controller is ignored rather than
        // stored; a second controller for the same id replaces the first.
        if (controller != null) {
            controllers.put(id, controller);
        }
    }


    public void addDownloadEventConfig(long id, DownloadEventConfig eventConfig) {
        if (PatchProxy.proxy(new Object[]{new Long(id), eventConfig}, this, changeQuickRedirect, false,
                "942da9cf0213982815b4f5c558f98ec6") != null) {
            return;
        }
        // Null configs are skipped for the same reason, and a later put under the same id
        // overwrites the earlier one.
        if (eventConfig != null) {
            eventConfigs.put(id, eventConfig);
        }
    }

    /**
     * 修改id和packgeName
     */
    public void addDownloadModel(DownloadModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false,
                "64235f2143c52da86a16730c7c14266b") != null) {
            return;
        }
        // The model's own id is the key; when the model carries a deep link, that deep link is
        // given the same id and package name so the two agree.
        if (model != null) {
            models.put(model.getId(), model);
            if (model.getDeepLink() != null){
                model.getDeepLink().setId(model.getId());
                model.getDeepLink().setPackageName(model.getPackageName());
            }
        }
    }
    
    public void correctModelsPkgName(String url, String pkgName) {
        if (PatchProxy.proxy(new Object[]{url, pkgName}, this, changeQuickRedirect, false,
                "cd907ef1a18b20b2d32176f799018085") != null) {
            return;
        }
        // Nothing changes when either argument is null or empty.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pkgName)) {
            return;
        }
        for (DownloadModel model : models.values()) {
            // Only AdDownloadModel entries get the new package name; other model types with the
            // same URL are left as they are.
            if (model instanceof AdDownloadModel && TextUtils.equals(model.getDownloadUrl(), url)) {
                ((AdDownloadModel) model).setPackageName(pkgName);
            }
        }
    }
    
    @NonNull
    public Map<Long, NativeDownloadModel> correctNativeModelsPkgName(String url, String pkgName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, pkgName}, this, changeQuickRedirect, false,
                "918c4a0cccd61568830c508e6d584d6a");
        if (result != null) {
            return (Map) result.result;
        }
        // Collects each native model whose download URL equals url, keyed by model id; the map is
        // returned empty, never null, when nothing matches or an argument is empty.
        Map<Long, NativeDownloadModel> needRetryModelList = new HashMap<>();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pkgName)) {
            return needRetryModelList;
        }
        for (NativeDownloadModel model : nativeModels.values()) {
            if (model != null && TextUtils.equals(model.getDownloadUrl(), url)) {
                model.setPackageName(pkgName);
                needRetryModelList.put(model.getId(), model);
            }
        }
        return needRetryModelList;
    }
    
    /**
     * Returns the backing map itself, not a copy, so callers see later puts and removals and can
     * change the cache directly.
     */
    public ConcurrentHashMap<Long, NativeDownloadModel> getAllNativeModels() {
        return nativeModels;
    }

    public DownloadController getDownloadController(long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false,
                "3a1d86c9b0709d49c740c644babdd6ab");
        if (result != null) {
            return (DownloadController) result.result;
        }
        return controllers.get(id);
    }


    public DownloadEventConfig getDownloadEventConfig(long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false,
                "242bf91115f2d8b294889968dc4cf997");
        if (result != null) {
            return (DownloadEventConfig) result.result;
        }
        return eventConfigs.get(id);
    }

    public DownloadModel getDownloadModel(long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false,
                "bcb80feaccbb02d3cb16c0795ce12388");
        if (result != null) {
            return (DownloadModel) result.result;
        }
        return models.get(id);
    }


    @NonNull
    public ModelBox getModelBox(long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false,
                "cfa3e08c6c1787fda5d733549d0029c2");
        if (result != null) {
            return (ModelBox) result.result;
        }
        // A fresh box is built on each call; model may be null, but event and controller fall back
        // to SimpleDownloadEventConfig and SimpleDownloadController so callers need not null-check
        // them.
        ModelBox modelBox = new ModelBox();
        modelBox.id = id;
        modelBox.model = getDownloadModel(id);
        modelBox.event = getDownloadEventConfig(id);
        if (modelBox.event == null) {
            modelBox.event = new SimpleDownloadEventConfig();
        }
        modelBox.controller = getDownloadController(id);
        if (modelBox.controller == null) {
            modelBox.controller = new SimpleDownloadController();
        }
        return modelBox;
    }

    @SuppressWarnings("WeakerAccess")
    public NativeDownloadModel getNativeDownloadModel(long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false,
                "1249d2fbeaf5c733d216a5d58d88e369");
        if (result != null) {
            return (NativeDownloadModel) result.result;
        }
        return nativeModels.get(id);
    }

    @SuppressWarnings("WeakerAccess")
    public NativeDownloadModel getNativeModelByInfo(DownloadInfo info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false,
                "7244522df69489ce4c3dd4a13216a504");
        if (result != null) {
            return (NativeDownloadModel) result.result;
        }
        if (info == null) {
            return null;
        }
        // Lookup runs in three stages and stops at the first hit: the download id of info, then a
        // model id stored under "extra" in the info's extra JSON, then the download URL.
        for (NativeDownloadModel currentModel : nativeModels.values()) {
            if (currentModel != null && currentModel.getDownloadId() == info.getId()) {
                return currentModel;
            }
        }
        if (!TextUtils.isEmpty(info.getExtra())) {
            try {
                JSONObject json = new JSONObject(info.getExtra());
                // For example, an extra string of {"extra":42} gives modelId 42 and returns the
                // native model whose getId() is 42; a zero modelId skips this stage.
                long modelId = ToolUtils.optLong(json, "extra");
                if (modelId != 0) {
                    for (NativeDownloadModel currentModel : nativeModels.values()) {
                        if (currentModel != null && currentModel.getId() == modelId) {
                            return currentModel;
                        }
                    }
                    // A nonzero id with no matching model is reported, and the search then falls
                    // through to the URL stage.
                    TTDownloaderMonitor.inst().monitorDataError("getNativeModelByInfo");
                }
            } catch (Exception e) {
                // Malformed JSON is only printed, and the URL stage still runs.
                e.printStackTrace();
            }
        }
        for (NativeDownloadModel currentModel : nativeModels.values()) {
            // TextUtils.equals treats two nulls as equal, so a null info URL can match a model
            // whose URL is also null.
            if (currentModel != null && TextUtils.equals(currentModel.getDownloadUrl(), info.getUrl())) {
                return currentModel;
            }
        }
        return null;
    }

    public NativeDownloadModel getNativeModelByInfoId(int infoId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(infoId)}, this, changeQuickRedirect,
                false, "7e070e54a142fb6f2348f965f1ebc6c1");
        if (result != null) {
            return (NativeDownloadModel) result.result;
        }
        // Linear scan; when several models share a download id, the one the map's iteration
        // reaches first is returned.
        for (NativeDownloadModel currentModel : nativeModels.values()) {
            if (currentModel != null && currentModel.getDownloadId() == infoId) {
                return currentModel;
            }
        }
        return null;
    }

    public NativeDownloadModel getNativeModelByPkg(String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false,
                "4b172bd3ed8beb682bd987013162cc20");
        if (result != null) {
            return (NativeDownloadModel) result.result;
        }
        // Null or empty package names return null without scanning; otherwise the match is exact
        // and case-sensitive.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (NativeDownloadModel currentModel : nativeModels.values()) {
            if (currentModel != null) {
                if (packageName.equals(currentModel.getPackageName())) {
                    return currentModel;
                }
            }
        }
        return null;
    }

    public NativeDownloadModel getNativeModelByUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false,
                "4e486fed4f6377f64f7568966d60e1e7");
        if (result != null) {
            return (NativeDownloadModel) result.result;
        }
        // Null or empty URLs return null; otherwise the match is an exact, case-sensitive
        // comparison with the download URL.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (NativeDownloadModel currentModel : nativeModels.values()) {
            if (currentModel != null) {
                if (url.equals(currentModel.getDownloadUrl())) {
                    return currentModel;
                }
            }
        }
        return null;
    }

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "1cdd624bd05871e456ada3e67164b75f") != null) {
            return;
        }
        // Loading runs as a CPU task, so right after init returns the cache may not yet hold the
        // stored models.
        DownloadComponentManager.getInstance().submitCPUTask(new Runnable() {
            @Override
            public void run() {
                // Double-checked flag: the first check skips the lock once loading is done, and
                // the second stops two racing tasks from loading twice.
                if (!init) {
                    synchronized (ModelManager.class) {
                        if (!init) {
                            // putAll overwrites any in-memory entry that shares an id with a
                            // stored one.
                            nativeModels.putAll(SharedPrefsManager.getInstance().getAllNativeDownloadModels());
                            init = true;
                        }
                    }
                }
            }
        }, true);
    }

    /**
     * Memory is updated first, then storage, under the instance lock, so this method and the
     * remove methods below, all synchronized on this instance, do not interleave.
     */
    public synchronized void putNativeModel(NativeDownloadModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false,
                "6e8fcbf538df02c6e03d47a1e9831111") != null) {
            return;
        }
        if (model == null) {
            return;
        }
        nativeModels.put(model.getId(), model);
        SharedPrefsManager.getInstance().saveNativeDownloadModel(model);
    }

    public void removeMemoryCaches(long id) {
        if (PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false,
                "56585d94f0b424abee98e253806fdb39") != null) {
            return;
        }
        // Only the three in-memory maps are cleared; the native model for this id stays both in
        // memory and in storage.
        models.remove(id);
        eventConfigs.remove(id);
        controllers.remove(id);
    }

    public synchronized void removeNativeModel(NativeDownloadModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false,
                "2a6122b03c4ff40045c41234e4495bf0") != null) {
            return;
        }
        // Wraps the single model in a list so removal follows the same path as removeNativeModels.
        List<NativeDownloadModel> modelList = new ArrayList<>();
        modelList.add(model);
        removeNativeModels(modelList);
    }

    public synchronized void removeNativeModels(List<NativeDownloadModel> modelList) {
        if (PatchProxy.proxy(new Object[]{modelList}, this, changeQuickRedirect, false,
                "2984b11a24662b2ebb6eeb47feb7f6ea") != null) {
            return;
        }
        // Storage entries are removed by string ids built from the models, and then the same
        // models leave the memory cache.
        List<String> idList = SharedPrefsManager.getNativeModelIds(modelList);
        SharedPrefsManager.getInstance().removeNativeDownloadModels(idList);
        for (NativeDownloadModel model : modelList) {
            nativeModels.remove(model.getId());
        }
    }
    
    public synchronized void removeNativeModelsById(List<Long> modelIdList) {
        if (PatchProxy.proxy(new Object[]{modelIdList}, this, changeQuickRedirect, false,
                "34b3e2827e0d664c4a4fe2f0c875ed03") != null) {
            return;
        }
        List<String> idList = new ArrayList<>();
        // Each id is turned into its string form for storage and removed from memory in the same
        // pass; storage removal follows once the whole list has been converted.
        for (Long id : modelIdList) {
            idList.add(String.valueOf(id));
            nativeModels.remove(id);
        }
        SharedPrefsManager.getInstance().removeNativeDownloadModels(idList);
    }
}
