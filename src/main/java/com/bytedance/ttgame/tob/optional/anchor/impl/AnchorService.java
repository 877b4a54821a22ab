/*
 * Connects the host's anchor service contract to the AnchorManager singleton. It covers
 * initialisation, an asynchronous info request whose result is relayed to the caller's callback,
 * and getters for icon URL, title and type, each logged through ALogger before delegating.
 * Whenever PatchProxy yields a result, the method returns at once and AnchorManager is not
 * touched.
 */
package com.bytedance.ttgame.tob.optional.anchor.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.optional.anchor.api.IAnchorService;
import com.bytedance.ttgame.tob.optional.anchor.api.callback.DYAnchorCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.optional.anchor.AnchorInfoCallback;
import jaldalix.optional.anchor.AnchorManager;

import org.json.JSONObject;

/**
 * Each anchor call first checks for a hot patch, then goes to AnchorManager. The version methods return
 * constants.
 */
public class AnchorService extends AbsOptionalService implements IAnchorService {

    /**
     * Log tag shared by every ALogger call in this class.
     */
    private static final String TAG = "AnchorService";
    /**
     * Hot-patch redirect handed to each PatchProxy.proxy call, together with that method's own
     * identifying string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void getAnchorInfo(JSONObject jsonObject, DYAnchorCallBack callback) {
        // A non-null result means a patch handled the call, so the log line and the delegation
        // below are both skipped.
        if (PatchProxy.proxy(new Object[]{jsonObject, callback}, this, changeQuickRedirect, false,
                "6bd2b407a2dd18ca260fa7121d8c0aa5") != null) {
            return;
        }
        ALogger.i(TAG, "getAnchorInfo " + jsonObject + " " + callback);
        // The anonymous callback passes eventCode and errorMsg to the caller's callback unchanged;
        // callback is captured, so a null callback fails only when onDone runs.
        AnchorManager.getInstance().getAnchorInfo(jsonObject, new AnchorInfoCallback() {
            // This is the anonymous class's own redirect; inside this class it shadows the outer
            // field of the same name.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDone(int eventCode, String errorMsg) {
                // eventCode is boxed because PatchProxy takes its arguments as an Object array.
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(eventCode), errorMsg}, this, changeQuickRedirect,
                        false, "48fd4633eff0344e8e1360d055ae949c") != null) {
                    return;
                }
                callback.onDone(eventCode, errorMsg);
            }
        });
    }

    @Override
    public void initAnchor(Context context, String sdkAppId) {
        if (PatchProxy.proxy(new Object[]{context, sdkAppId}, this, changeQuickRedirect, false,
                "b8c9b235e60b3478d21312981f1413e1") != null) {
            return;
        }
        ALogger.i(TAG, "initAnchor " + context + " " + sdkAppId);
        // A null or empty sdkAppId skips init, so this call leaves AnchorManager unchanged.
        if (!TextUtils.isEmpty(sdkAppId)) {
            AnchorManager.getInstance().init(sdkAppId, context);
        }
    }

    @Override
    public String getAnchorIconUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "7250328877bc6e380baeadcc029988a6");
        if (result != null) {
            // The patch's value replaces the manager's, and the cast requires the patch to have
            // returned a String.
            return (String) result.result;
        }
        ALogger.i(TAG, "getAnchorIconUrl");
        return AnchorManager.getInstance().getAnchorIconUrl();
    }

    @Override
    public String getAnchorTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "720163a0d8aa8632a1782e33c676c90b");
        if (result != null) {
            return (String) result.result;
        }
        ALogger.i(TAG, "getAnchorTitle ");
        return AnchorManager.getInstance().getAnchorTitle();
    }

    @Override
    public int getAnchorType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "1cbbd1a03046fbfea62d806ad1baee6d");
        if (result != null) {
            // The patched value is unboxed from Integer to int.
            return (Integer) result.result;
        }
        ALogger.i(TAG, "getAnchorType");
        return AnchorManager.getInstance().getAnchorType();
    }

    @Override
    public String getVersionName() {
        return "2.0.6.0";
    }

    @Override
    public int getVersionCode() {
        return 20600;
    }

    /**
     * This equals getVersionCode, 20600, so the minimum host version matches this module's own
     * version code.
     */
    @Override
    public int getMinHostVersionCode() {
        return 20600;
    }
}
