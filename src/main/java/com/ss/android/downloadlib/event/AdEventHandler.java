/*
 * Sends model-related events to the host's logger. sendEvent builds the parameters from the
 * caller's extra JSON plus the model's id, package name and ad flag, and adds the V3 flag for an
 * AdDownloadEventConfig. sendClickEvent and sendQuickAppEvent look up the model, event config and
 * controller that ModelManager keeps in a box for an id, and pass them to sendEvent.
 */
package com.ss.android.downloadlib.event;

import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelBox;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.utils.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the library's events about a model to the host's DownloadEventLogger.
 */
public class AdEventHandler {
    private static final String DEFAULT_TAG = "download_ad";
    private static final AdEventHandler INSTANCE = new AdEventHandler();

    public static AdEventHandler getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String tag, String label, JSONObject extra, DownloadModel model,
            DownloadEventConfig eventConfig, DownloadController controller) {
        DownloadEventLogger logger = GlobalInfo.getDownloadEventLogger();
        // Without a logger or a model, nothing is built or sent.
        if (logger == null || model == null) {
            return;
        }
        JSONObject params = ToolUtils.mergeJson(extra);
        try {
            // putOpt leaves package_name out when the model has none.
            params.put("id", model.getId()).putOpt("package_name", model.getPackageName()).put("is_ad", model.isAd());
            if (eventConfig instanceof AdDownloadEventConfig) {
                params.put("is_v3", ((AdDownloadEventConfig) eventConfig).isEnableV3Event());
            }
        } catch (JSONException e) {
            // After a failed put, the event is still sent with the fields set so far.
            e.printStackTrace();
        }
        logger.onEvent(tag, label, params);
    }

    /** type 1: a click on the item, 2: on the button; not sent when the config turns clicks off. */
    public void sendClickEvent(long id, int type) {
        ModelBox box = ModelManager.getInstance().getModelBox(id);
        String tag = DEFAULT_TAG;
        // For any other config type, the click switch is not checked and the default tag is used.
        if (box.event instanceof AdDownloadEventConfig) {
            AdDownloadEventConfig config = (AdDownloadEventConfig) box.event;
            if (!config.isEnableClickEvent()) {
                return;
            }
            // Type 1 takes the item tag and any other type takes the button tag, falling back to
            // DEFAULT_TAG when that tag is empty. For example, type 2 with an empty button tag is
            // sent as "download_ad".
            tag = ToolUtils.getNotEmptyStr(type == 1 ? config.getClickItemTag() : config.getClickButtonTag(), DEFAULT_TAG);
        }
        sendEvent(tag, "click", null, box.model, box.event, box.controller);
    }

    public void sendQuickAppEvent(long id, boolean success, int type) {
        ModelBox box = ModelManager.getInstance().getModelBox(id);
        JSONObject extra = new JSONObject();
        try {
            extra.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(DEFAULT_TAG, success ? "quickapp_success" : "quickapp_fail", extra, box.model, box.event, box.controller);
    }
}
