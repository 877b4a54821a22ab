// Stand-in for the applog SDK (event reporting, served by no registry): keeps the ids, common
// params, header info and events in memory, and tells the session hooks of each new session.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events given to onEventV3 stay in an in-memory list that only getEvents reads back, whereas the
 * applog SDK reports its events to its servers.
 */
public class AppLog {
    private static final List<ILogSessionHook> sSessionHooks = new CopyOnWriteArrayList<>();
    private static final List<Pair> sEvents = new CopyOnWriteArrayList<>();
    private static final HashMap<String, Object> sHeader = new HashMap<>();
    private static volatile String sAid = "";
    private static volatile String sDid = "";
    private static volatile String sIid = "";
    private static volatile String sSsid = "";
    private static volatile String sUdid = "";
    private static volatile String sClientUdid = "";
    private static volatile String sUserId = "";
    private static volatile String sUserUniqueId = "";

    /** One event as it was reported. */
    public static class Pair {
        public final String name;
        public final JSONObject params;

        Pair(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }

    public static void addSessionHook(ILogSessionHook hook) {
        sSessionHooks.add(hook);
    }

    /**
     * Starts the SDK for the app id: the device's ids, kept across starts in the app's preferences,
     * and a new log session, which each session hook is told of.
     */
    public static void init(Context context, String aid) {
        SharedPreferences prefs = context.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
        String did = prefs.getString("device_id", null);
        if (did == null) {
            did = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", did).putString("install_id", UUID.randomUUID().toString()).apply();
        }
        setIds(aid, did, prefs.getString("install_id", ""), UUID.randomUUID().toString(), did, did);
        String sessionId = UUID.randomUUID().toString();
        for (ILogSessionHook hook : sSessionHooks) {
            hook.onSessionStart(sessionId);
        }
    }

    public static void onEventV3(String event, JSONObject params) {
        sEvents.add(new Pair(event, params));
    }

    /** The events reported so far, oldest first. */
    public static List<Pair> getEvents() {
        return new ArrayList<>(sEvents);
    }

    static Map<String, String> commonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("aid", sAid);
        params.put("device_id", sDid);
        params.put("iid", sIid);
        params.put("ssid", sSsid);
        params.put("udid", sUdid);
        params.put("clientudid", sClientUdid);
        params.put("user_id", sUserId);
        params.put("user_unique_id", sUserUniqueId);
        return params;
    }

    public static String addNetCommonParams(Context context, String url, boolean isApi, Level level) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : commonParams().entrySet()) {
            if (uri.getQueryParameter(entry.getKey()) == null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    public static void putCommonParams(Context context, Map<String, String> params, boolean isApi, Level level) {
        for (Map.Entry<String, String> entry : commonParams().entrySet()) {
            if (!params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private static void setIds(String aid, String did, String iid, String ssid, String udid, String clientUdid) {
        sAid = aid;
        sDid = did;
        sIid = iid;
        sSsid = ssid;
        sUdid = udid;
        sClientUdid = clientUdid;
    }

    public static String getAid() {
        return sAid;
    }

    public static String getDid() {
        return sDid;
    }

    public static String getIid() {
        return sIid;
    }

    public static String getSsid() {
        return sSsid;
    }

    public static String getUdid() {
        return sUdid;
    }

    public static String getClientUdid() {
        return sClientUdid;
    }

    public static String getUserID() {
        return sUserId;
    }

    public static void setUserID(long id) {
        sUserId = String.valueOf(id);
    }

    public static void setUserUniqueID(String id) {
        sUserUniqueId = id;
    }

    public static void setHeaderInfo(HashMap<String, Object> map) {
        synchronized (sHeader) {
            sHeader.putAll(map);
        }
    }
}
