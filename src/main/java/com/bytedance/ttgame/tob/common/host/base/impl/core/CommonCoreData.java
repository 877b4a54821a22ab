/*
 * Holds the SDK's process-wide core state in an eagerly created singleton: app context and parsed
 * config from init, user id, session value, game activity, plugin versions and extra event
 * parameters. The constructor checks once for the packer BuildConfig class to fix isPluginSdk and
 * adds an AppLog session hook. sendLog is the event path: it can prefix the name with osdk_, adds
 * a fixed platform_app_id and every stored external parameter to the JSON, then passes it to
 * AppLog.onEventV3. Version queries join a fixed host version, a map replaced by setPluginVersion,
 * and versions collected from optional services.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.applog.AppLog;
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;
import com.bytedance.ttgame.tob.common.host.base.api.core.ConfigJsonParser;
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.base.api.service.IOptionalService;
import com.bytedance.ttgame.tob.common.host.base.api.service.OptionalServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.AppLogSessionHook;
import jaldalix.common.host.ServiceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonCoreData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built when the class loads, so the constructor and its session hook run exactly once per
     * process.
     */
    private static CommonCoreData sInstance = new CommonCoreData();
    private Context appContext;
    private final Map<String, Integer> allPluginVersion;
    private CommonConfig mConfig;
    /**
     * Builds up across calls and is never cleared here; a later value for the same key replaces
     * the earlier one, and every entry is added to each event.
     */
    private final HashMap<String, Object> mExternalParams;
    private Activity mGameActivity;
    private String mSessionValue;
    private String mUserId;
    private final Pair<String, Integer> hostVersion;
    private final boolean isPluginSdk;

    public static CommonCoreData getInstance() {
        return sInstance;
    }

    private CommonCoreData() {
        boolean pluginSdk;
        // Fixed host version name and its numeric code.
        this.hostVersion = new Pair<>("2.0.6.0", 20600);
        this.allPluginVersion = new HashMap();
        this.mUserId = "";
        this.mExternalParams = new HashMap<>();
        try {
            // The packer's BuildConfig is only present in plugin builds.
            Class.forName("com.bytedance.ttgame.tob.packer.common.BuildConfig");
            pluginSdk = true;
        } catch (Exception unused) {
            pluginSdk = false;
        }
        this.isPluginSdk = pluginSdk;
        AppLog.addSessionHook(new AppLogSessionHook());
    }

    /**
     * Must run before getConfig or getAppContext, which return null until it does.
     */
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "24890affa46a36e0b81f8365b647ef9e") != null) {
            return;
        }
        // Keeps the application context, not the passed one, so an activity given here is not
        // held.
        this.appContext = context.getApplicationContext();
        this.mConfig = ConfigJsonParser.parse(context, CommonConfig.class);
    }

    public CommonConfig getConfig() {
        return this.mConfig;
    }

    public Context getAppContext() {
        return this.appContext;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setSessionValue(String sessionValue) {
        this.mSessionValue = sessionValue;
    }

    public String getSessionValue() {
        return this.mSessionValue;
    }

    public String getUserId() {
        return this.mUserId;
    }

    public void addEventExternalParams(HashMap<String, Object> externalParams) {
        if (PatchProxy.proxy(new Object[]{externalParams}, this, changeQuickRedirect, false, "bb99e716031e09661046c76260a48795") != null) {
            return;
        }
        // A null map is ignored.
        if (externalParams != null) {
            this.mExternalParams.putAll(externalParams);
        }
    }

    public void addEventExternalParam(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "4cc798d3a6e3f0c2a1e39091b141fe11") != null) {
            return;
        }
        // Pairs with an empty key or a null value are dropped without notice.
        if (!TextUtils.isEmpty(key) && value != null) {
            this.mExternalParams.put(key, value);
        }
    }

    public Pair<String, Integer> getHostVersion() {
        return this.hostVersion;
    }

    /**
     * Returns the live map, so a caller's changes reach this object.
     */
    public Map<String, Integer> getAllPluginVersion() {
        return this.allPluginVersion;
    }

    /**
     * Builds a new map on each call; if two services share a module name, the one listed later
     * wins.
     */
    public Map<String, Pair<String, Integer>> getAllOptionalVersion() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "df1ff3204ae31a5efcf94e71528c39ae");
        if (proxy != null) {
            return (Map) proxy.result;
        }
        HashMap versions = new HashMap();
        for (IOptionalService service : OptionalServiceManager.getOptionalServices()) {
            versions.put(service.getModuleName(), new Pair(service.getVersionName(), Integer.valueOf(service.getVersionCode())));
        }
        return versions;
    }

    public void setPluginVersion(Map<String, Integer> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, "4516c68635db06aa8edc6f03403bf254") != null) {
            return;
        }
        // Replaces the contents rather than merging, and the map object itself stays the same.
        this.allPluginVersion.clear();
        this.allPluginVersion.putAll(map);
    }

    public Pair<String, Integer> getPluginVersion() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "52297a765f18a5cfc4039a4313a95bd4");
        if (proxy != null) {
            return (Pair) proxy.result;
        }
        // Comes from the IPluginContext service, not from the allPluginVersion map.
        return ServiceManager.getService(IPluginContext.class).getChannelVersion();
    }

    public void setGameActivity(Activity activity) {
        this.mGameActivity = activity;
    }

    public Activity getGameActivity() {
        return this.mGameActivity;
    }

    public void sendLog(String event, JSONObject eventParams) {
        if (PatchProxy.proxy(new Object[]{event, eventParams}, this, changeQuickRedirect, false, "6d8986dc401d9e482d90654d11a3bf62") != null) {
            return;
        }
        // Prefixing is on by default.
        sendLog(true, event, eventParams);
    }

    public void sendLog(boolean addPrefix, String event, JSONObject eventParams) {
        if (PatchProxy.proxy(new Object[]{new Byte(addPrefix ? (byte) 1 : 0), event, eventParams}, this, changeQuickRedirect, false, "40798c54beebf56b0b6160d0cda82a9a") != null) {
            return;
        }
        // For example, "login" becomes "osdk_login", while "osdk_login" and an empty name stay as
        // they are.
        if (addPrefix && !TextUtils.isEmpty(event) && !event.startsWith("osdk_")) {
            event = "osdk_" + event;
        }
        // A JSONException stops adding the remaining keys, but the event is still sent with
        // whatever was added.
        try {
            // Otherwise the caller's object itself is changed by the puts below.
            if (eventParams == null) {
                eventParams = new JSONObject();
            }
            // Set before the external parameters, so an external parameter named platform_app_id
            // overwrites it.
            eventParams.put("platform_app_id", "3176");
            if (!this.mExternalParams.isEmpty()) {
                Iterator<String> it = this.mExternalParams.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    eventParams.put(key, this.mExternalParams.get(key));
                }
            }
        } catch (JSONException unused) {
        }
        AppLog.onEventV3(event, eventParams);
    }

    public boolean isPluginSdk() {
        return this.isPluginSdk;
    }
}
