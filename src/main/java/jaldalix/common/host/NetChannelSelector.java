/*
 * Chooses which of several candidate hosts, and which scheme, the app's requests should use, and
 * keeps that choice current. A host list arrives through updateFromJson, either restored from
 * shared preferences at init or passed in by a caller, and is held in channelMap in list order.
 * trySelect probes the hosts one by one on a background task and picks the first acceptable host,
 * or failing that the lowest weighted cost; the result is logged and then written back through
 * saveConfig. Activity resumes, connectivity changes, URL errors over the limit, host-list updates
 * and a repeating main-looper message all trigger selects. channelMap and selectedChannel are
 * shared under the NetChannelSelector class lock, and the instance lock plus the selecting flag
 * allow only one select at a time.
 */
package jaldalix.common.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ttgame.tob.common.host.base.api.utils.NetworkChangeManager;
import com.bytedance.ttgame.tob.common.host.base.api.utils.NetworkChangeReceiver;
import com.bytedance.ttnet.TTNetInit;

import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A process-wide singleton. It acts as its own handler so that the periodic reselect message comes
 * back to handleMsg.
 */
public class NetChannelSelector implements WeakHandler.IHandler {

    /**
     * This is the context passed to the first getInstance call. Only the timer path in handleMsg
     * uses it, to call onActivityResume.
     */
    private final Context mContext;

    /**
     * Created lazily by getInstance; any context passed to later calls is ignored.
     */
    private static NetChannelSelector instance = null;
    private static final String GET_NETWORK_PATH = "/network/get_network/";
    /**
     * The periodic reselect message. trySelect and handleMsg post it with a delay of
     * selectInterval seconds.
     */
    private static final int MSG_SELECT_TIMEOUT = 105;
    /**
     * The reason passed by onUrlError. In the probe loop it makes the currently selected https
     * host skip its own probe.
     */
    private static final String ON_ERR = "onErr";
    private static final String LOG_SELECT = "ss_net_channel_select";
    private static final String LOG_SELECT_RESULT = "ss_net_channel_select_result";

    /**
     * These keys name entries in the NetConfigManager preference file. KEY_SELECT holds the JSON
     * built by toJson, and updateFromJson also reads the interval, timeout and max-fail keys from
     * incoming JSON.
     */
    private static final String KEY_SELECT = "i_host_select";
    private static final String KEY_HOST_LIST = "i_host_list";
    private static final String KEY_SELECT_INTERVAL = "i_host_select_interval";
    private static final String KEY_SELECT_INTERVAL_HTTP_TIMEOUT = "i_host_select_interval_http_timeout";
    private static final String KEY_MAX_FAIL = "i_host_max_fail";
    private static final String KEY_SELECT_NETCHANNEL_HOST = "i_host_select_netchannel_host";
    private static final String KEY_LAST_SELECT_TIME = "i_host_last_select_time";

    //这个id一定需要放入SP
    private static final String KEY_SELECT_ID = "i_host_atomic_long";

    //wifi连接时，bssid(wifi名称)改变需要触发优选
    private static final String KEY_LAST_BSSID = "i_host_last_bssid";

    //网络类型改变需要触发tryselect
    private static final String KEY_LAST_NET_TYPE = "i_host_last_net_type";

    /**
     * Returned by getActiveNetworkType when there is no available active network. TYPE_UNKNOWN is
     * returned when the lookup itself throws.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_UNKNOWN = -2;
    /**
     * Bound to the main looper, so handleMsg runs on the main thread.
     */
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Static, so it is shared by all instances. sendMonitorLog fills it with (log type, JSON)
     * pairs only when sendMonitorDirectly is false.
     */
    private static final Queue<Pair<String, JSONObject>> monitorQueue = new LinkedBlockingQueue<>();
    /**
     * This is the live entry from channelMap that was last chosen, not a copy, or null when there
     * is none. Its probe fields can keep changing after selection.
     */
    private NetChannel selectedChannel;
    /**
     * A detached copy taken in setSelectedChannel. getUiSelectedPair reads it without taking a
     * lock.
     */
    private NetChannel uiSelectedChannel;

    /**
     * The value is in seconds and is multiplied by 1000 wherever it is compared with millisecond
     * times; 1800 is 30 minutes.
     */
    private int selectInterval = 1800;

    /**
     * Seconds that must pass since the last select before errors can force a new one. With 60,
     * onUrlError compares against 60000 ms.
     */
    private int httpTimeout = 60;

    /**
     * Read by every NetChannel through isErrorOverLimit. With 2, the third counted error crosses
     * the limit.
     */
    private int maxFail = 2;

    /**
     * Wall-clock milliseconds at which trySelect last started probing. It is persisted and
     * restored.
     */
    private long lastSelectTime;

    /**
     * Keyed by host. Insertion order is the order of the host list, and that is the order in which
     * trySelect probes. Iteration and read-modify steps hold the NetChannelSelector class lock.
     */
    private Map<String, NetChannel> channelMap = Collections.synchronizedMap(new LinkedHashMap<String, NetChannel>());

    /**
     * Starts at -1 so that the first select is numbered 0. It is persisted so numbering carries on
     * across restarts, and it appears in every monitor log.
     */
    private AtomicLong selectId = new AtomicLong(-1);
    /**
     * The BSSID and network type seen when the last select started. onConnectivityChange compares
     * them with the current ones.
     */
    private String lastBssid = null;
    private int lastNetType = -1;

    //是否直接上报日志
    private static boolean sendMonitorDirectly = true;

    /**
     * Private; instances come from getInstance.
     */
    private NetChannelSelector(Context context) {
        mContext = context;
    }

    /**
     * Returns the platform type of the active network when it is available, TYPE_NONE when there
     * is none, and TYPE_UNKNOWN when anything throws, for example a missing service.
     */
    public static int getActiveNetworkType(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if (activeNetwork != null && activeNetwork.isAvailable()) {
                return activeNetwork.getType();
            } else {
                return TYPE_NONE;
            }
        } catch (Throwable t) {
            return TYPE_UNKNOWN;
        }
    }

    /**
     * Returns the current Wi-Fi BSSID, or null when the lookup throws. The caller treats null as
     * "no change".
     */
    static String getWifiBssid(Context context) {
        try {
            final WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return wm.getConnectionInfo().getBSSID();
        } catch (Throwable t) {
            Logger.d("failed to get BSSID: " + t);
            return null;
        }
    }

    /**
     * The copy gets host, maxTime and weightTime directly and takes the probe results and scheme
     * through copyFrom. errorCount is left at 0. Later writes to the live map entry therefore do
     * not reach the copy.
     */
    private NetChannel copyChannel(NetChannel source) {
        if (source == null) {
            return null;
        }
        NetChannel target = new NetChannel();
        target.host = source.host;
        target.maxTime = source.maxTime;
        target.weightTime = source.weightTime;
        target.copyFrom(source);
        return target;
    }

    /**
     * Builds one log per probe, tagged with the current selectId. Any failure is swallowed so that
     * a logging error cannot stop the probe loop.
     */
    private void recordSelectResult(Context context, String from, long httpsSelectTime, String host, int httpsSelectCost, String scheme, int httpsStatus) {
        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put("id", selectId.get());
            resultJson.put("from", from);
            resultJson.put("time", httpsSelectTime);
            resultJson.put("host", host);
            resultJson.put("cost", httpsSelectCost);
            resultJson.put("scheme", scheme);
            resultJson.put("status", httpsStatus);
            sendMonitorLog(context, LOG_SELECT_RESULT, resultJson);
        } catch (Throwable t) {
        }
    }

    /**
     * Drops the log if the context, the type or the JSON is missing. Otherwise it sends the log
     * right away or queues it, depending on sendMonitorDirectly.
     */
    private void sendMonitorLog(Context context, String logType, JSONObject json) {
        if (context == null || StringUtils.isEmpty(logType) || json == null) {
            return;
        }

        try {
            if (sendMonitorDirectly) {
                if (Logger.debug()) {
                    Logger.d("NetChannelSelect", " logType = " + logType + " json = " + json);
                }
                TTNetInit.getTTNetDepend().monitorLogSend(logType, json);
            } else {
                if (Logger.debug()) {
                    Logger.d("NetChannelSelect", "addToMonitor enqueue");
                }
                monitorQueue.offer(new Pair<>(logType, json));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * There are three shapes. A non-null selected object gets "from" added and is sent as is. A
     * success with a selection sends id, pre and cur. Anything else sends id, pre and "all", the
     * whole host list from toJson, which is null for an empty map. A null pre is logged as an
     * empty string.
     */
    private void reportSelect(String from, Context context, boolean success, JSONObject pre, JSONObject selected) {
        try {
            if (selected != null) {
                selected.put("from", from);
                sendMonitorLog(context, LOG_SELECT, selected);
                return;
            }

            if (success && selectedChannel != null) {
                JSONObject select = new JSONObject();
                select.put("id", selectId.get());
                select.put("pre", pre == null ? "" : pre);
                select.put("cur", selectedChannel.toJson());
                select.put("from", from);
                sendMonitorLog(context, LOG_SELECT, select);
            } else {
                JSONObject select = new JSONObject();
                select.put("id", selectId.get());
                select.put("pre", pre == null ? "" : pre);
                select.put("all", toJson());
                select.put("from", from);
                sendMonitorLog(context, LOG_SELECT, select);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void setSelectedChannel(NetChannel selectedChannel) {
        // Errors count from the selection on, so a host chosen again is not over the limit at once.
        if (selectedChannel != null) {
            selectedChannel.errorCount = 0;
        }
        this.selectedChannel = selectedChannel;
        // The copy is refreshed on every set, including a set to null, so the UI view never lags
        // the live selection.
        uiSelectedChannel = copyChannel(this.selectedChannel);
    }

    /**
     * Double-checked creation under the class lock. The first caller's context becomes mContext.
     */
    public static NetChannelSelector getInstance(Context context) {
        if (instance == null) {
            synchronized (NetChannelSelector.class) {
                if (instance == null) {
                    instance = new NetChannelSelector(context);
                }
            }
        }
        return instance;
    }

    /**
     * The SDK's start: restores what saveConfig saved (which may start a select), then selects
     * again as activities resume and as connectivity changes.
     */
    public static void init(Context context) {
        // Uses the application context when there is one. The singleton keeps it, and the
        // lifecycle registration below needs an Application.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final NetChannelSelector selector = getInstance(app);
        // Restoring runs before the listeners are registered, so the host list and timing are
        // loaded before any callback can call trySelect. trySelect returns at once while the map
        // is empty.
        selector.restoreFromPreferences(app, app.getSharedPreferences(NetConfigManager.SP_NAME, Context.MODE_PRIVATE));
        // Each availability callback, true or false, runs onConnectivityChange; the flag itself is
        // ignored.
        NetworkChangeManager.getInstance().register(app, new NetworkChangeReceiver.INetworkAvailable() {
            @Override
            public void isAvailable(boolean available) {
                selector.onConnectivityChange(app);
            }
        });
        // Only an Application can register lifecycle callbacks. Otherwise selects are started by
        // connectivity changes, errors, updates and the timer alone.
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    selector.onActivityResume(activity);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /**
     * Returns null for an empty map, otherwise {"i_host_list": [...]} in map order. An entry whose
     * toJson throws is left out, and the rest are still written.
     */
    private JSONObject toJson() {
        if (channelMap == null || channelMap.size() <= 0) {
            return null;
        }
        JSONArray hosts = new JSONArray();
        synchronized (NetChannelSelector.class) {
            Set<Entry<String, NetChannel>> entrySet = channelMap.entrySet();
            for (Entry<String, NetChannel> next : entrySet) {
                if (next == null) {
                    continue;
                }
                try {
                    JSONObject channel = next.getValue().toJson();
                    hosts.put(channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        JSONObject hostListJson = new JSONObject();
        try {
            hostListJson.put(KEY_HOST_LIST, hosts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostListJson;
    }

    /**
     * Timing values and the select id are restored first, even when no host list is stored.
     * Without a list it returns before any select. With one it rebuilds the map, restores the
     * selection by host name, and, if selecting is enabled, selects at once without waiting for
     * the interval.
     */
    public void restoreFromPreferences(Context context, SharedPreferences sp) {
        if (sp == null) {
            return;
        }

        try {
            String select = sp.getString(KEY_SELECT, null);

            selectInterval = sp.getInt(KEY_SELECT_INTERVAL, 1800);

            httpTimeout = sp.getInt(KEY_SELECT_INTERVAL_HTTP_TIMEOUT, 60);

            maxFail = sp.getInt(KEY_MAX_FAIL, 2);

            lastSelectTime = sp.getLong(KEY_LAST_SELECT_TIME, 0);

            long tmpSelectId = sp.getLong(KEY_SELECT_ID, -1);
            lastBssid = sp.getString(KEY_LAST_BSSID, null);

            lastNetType = sp.getInt(KEY_LAST_NET_TYPE, -1);

            //避免超过long的最大值，当超过之后，select id重复
            if (tmpSelectId >= Long.MAX_VALUE) {
                // Reset to -1 so that the next increment in trySelect yields 0 rather than
                // wrapping to a negative id.
                tmpSelectId = -1;
            }

            if (selectId != null) {
                selectId.getAndSet(tmpSelectId);
            }

            if (StringUtils.isEmpty(select)) {
                return;
            }

            try {
                // The stored object holds only i_host_list. At first init selectedChannel is still
                // null here, so the update itself does not start a select.
                updateFromJson(context, new JSONObject(select));
            } catch (Throwable t) {
                t.printStackTrace();
            }

            String selectedNetChannelHost = sp.getString(KEY_SELECT_NETCHANNEL_HOST, "");
            if (!StringUtils.isEmpty(selectedNetChannelHost)) {
                synchronized (NetChannelSelector.class) {
                    // If the saved host is no longer in the list, get returns null and the
                    // selection is cleared. Either way, setSelectedChannel resets the error count.
                    NetChannel selectedNetChannel = channelMap.get(selectedNetChannelHost);
                    setSelectedChannel(selectedNetChannel);
                }
            }

            // This select runs whatever the time since the last one.
            boolean isSelectEnabled = NetConfigManager.getInstance(context).isSelectEnabled();
            if (isSelectEnabled) {
                if (Logger.debug()) {
                    Logger.d("NetChannelSelect", "select from init");
                }

                trySelect(context, "onInit");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * An error is counted only when the URI's host and scheme both match the selected channel. A
     * reselect needs the count over maxFail and more than httpTimeout seconds since the last
     * select. Example: maxFail 2 and httpTimeout 60, and a third matching error arrives 61 s after
     * the last select; then trySelect("onErr") runs.
     */
    public void onUrlError(Context context, URI uri) {
        if (context == null || uri == null) {
            return;
        }
        try {
            // trySelect takes this instance's lock and then the class lock, so it runs after the
            // class lock is let go; called inside it, the two threads could wait on each other.
            boolean reselect = false;
            synchronized (NetChannelSelector.class) {
                if (selectedChannel != null) {
                    selectedChannel.countError(uri);
                    long now = System.currentTimeMillis();
                    if (selectedChannel.isErrorOverLimit() && (now - lastSelectTime) > (httpTimeout * 1000)) {

                        if (Logger.debug()) {
                            Logger.d("NetChannelSelect", "select from addErrCount");
                        }

                        reselect = true;
                    }
                }
            }
            if (reselect) {
                trySelect(context, ON_ERR);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * With an empty map toJson returns null and nothing is written, so previously stored values
     * stay.
     */
    public void saveToPreferences(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }

        try {
            JSONObject json = toJson();

            if (Logger.debug()) {
                Logger.d("NetChannelSelect", "saveToSp = " + json.toString());
            }

            if (json != null) {
                editor.putString(KEY_SELECT, json.toString());

                if (selectedChannel != null) {
                    // An empty string tells restoreFromPreferences to skip restoring a selection.
                    editor.putString(KEY_SELECT_NETCHANNEL_HOST, selectedChannel.host);
                } else {
                    editor.putString(KEY_SELECT_NETCHANNEL_HOST, "");
                }

                editor.putInt(KEY_SELECT_INTERVAL, selectInterval);

                editor.putInt(KEY_SELECT_INTERVAL_HTTP_TIMEOUT, httpTimeout);

                editor.putInt(KEY_MAX_FAIL, maxFail);

                editor.putLong(KEY_LAST_SELECT_TIME, lastSelectTime);

                editor.putLong(KEY_SELECT_ID, selectId.longValue());

                editor.putString(KEY_LAST_BSSID, lastBssid);

                editor.putInt(KEY_LAST_NET_TYPE, lastNetType);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Selects only once selectInterval has passed since the last select started. Example: with
     * 1800, a resume 31 minutes after the last select triggers one, and a resume after 29 minutes
     * does not. handleMsg also calls this method on each timer tick.
     */
    public void onActivityResume(Context context) {
        if (context == null) {
            return;
        }

        try {
            long now = System.currentTimeMillis();
            if ((now - lastSelectTime) > (selectInterval * 1000)) {

                if (Logger.debug()) {
                    Logger.d("NetChannelSelect", "select from onActivityResume");
                }

                trySelect(context, "onActivityResume");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Three checks run in order. On Wi-Fi, a new non-null BSSID selects and returns. Otherwise a
     * changed network type selects. Finally an elapsed interval selects. trySelect stamps
     * lastSelectTime and lastNetType before it returns, so after a select from the type check the
     * interval check normally finds no time elapsed.
     */
    public void onConnectivityChange(Context context) {
        if (context == null) {
            return;
        }

        if (Logger.debug()) {
            Logger.d("NetChannelSelect", "select from onConnectivityChange");
        }

        try {
            int netType = getActiveNetworkType(context);

            if (netType == ConnectivityManager.TYPE_WIFI) {
                String bssid = getWifiBssid(context);
                // A null BSSID, when the lookup failed, falls through to the network-type check.
                if (bssid != null && !bssid.equals(lastBssid)) {

                    trySelect(context, "onConnectivityChange");
                    return;
                }
            }

            if (lastNetType != netType) {

                trySelect(context, "onConnectivityChange");
            }

            long now = System.currentTimeMillis();
            if ((now - lastSelectTime) > (selectInterval * 1000)) {

                trySelect(context, "onConnectivityChange");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Holds the NetConfigManager class lock while the editor for that preference file is filled
     * and applied.
     */
    public void saveConfig(Context context) {
        if (context == null) {
            return;
        }
        try {
            synchronized (NetConfigManager.class) {
                SharedPreferences sp = context.getSharedPreferences(NetConfigManager.SP_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                saveToPreferences(editor);

                SpUtils.apply(editor);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reads the timing keys and the host list, then builds a new map. Each host keeps the probe
     * results and scheme of its old entry, but its error count starts again at 0. Entries that
     * fail to parse are skipped. When a host appears twice, the later entry replaces the earlier
     * one but keeps the earlier position.
     */
    public void updateFromJson(Context context, JSONObject json) {
        if (context == null || json == null) {
            return;
        }

        try {
            JSONArray hosts = json.optJSONArray(KEY_HOST_LIST);

            if (Logger.debug()) {
                Logger.d("NetChannelSelect", "fromJson = " + hosts.toString());
            }

            // Only JSON that carries the key changes lastSelectTime. The host list that
            // restoreFromPreferences passes does not carry it.
            if (json.has(KEY_LAST_SELECT_TIME)) {
                lastSelectTime = json.optLong(KEY_LAST_SELECT_TIME);
            }

            // Absent keys keep the current values: the host list that restoreFromPreferences
            // passes holds only i_host_list, and must not reset the values it has just read.
            selectInterval = json.optInt(KEY_SELECT_INTERVAL, selectInterval);
            httpTimeout = json.optInt(KEY_SELECT_INTERVAL_HTTP_TIMEOUT, httpTimeout);
            maxFail = json.optInt(KEY_MAX_FAIL, maxFail);

            // Without i_host_list, hosts is null and this throws into the outer catch. The timing
            // values above are then already applied, and the map stays as it was.
            int length = hosts.length();

            Map<String, NetChannel> copyMap = new LinkedHashMap<>();

            for (int i = 0; i < length; i++) {
                try {
                    NetChannel netChannel = new NetChannel();
                    netChannel.fromJson(hosts.optJSONObject(i));

                    NetChannel oldValue = channelMap.get(netChannel.host);
                    if (oldValue != null) {
                        // copyFrom takes only the measurements, so the new maxTime and weightTime
                        // from the list are kept.
                        netChannel.copyFrom(oldValue);
                    }

                    copyMap.put(netChannel.host, netChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The new map is built outside the lock and swapped in under it, so readers never see
            // a half-filled map. As in onUrlError, trySelect runs after the class lock is let go.
            boolean reselect = false;
            synchronized (NetChannelSelector.class) {

                // Only the host is compared below. When the selected host is still listed,
                // selectedChannel keeps referring to the old object rather than the new map entry.
                channelMap.clear();
                channelMap.putAll(copyMap);

                if (selectedChannel != null) {
                    String host = selectedChannel.host;
                    if (!channelMap.containsKey(host)) {

                        if (Logger.debug()) {
                            Logger.d("NetChannelSelect", "select from update");
                        }

                        reselect = true;
                    }
                }
            }
            if (reselect) {
                trySelect(context, "onUpdate");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * An exact, case-sensitive match of the URI's host against the map keys.
     */
    public boolean containsHost(URI uri) {
        if (uri == null) {
            return false;
        }

        final String host = uri.getHost();

        if (channelMap != null) {
            return channelMap.containsKey(host);
        }

        return false;
    }

    /**
     * Non-static, so isErrorOverLimit reads the outer maxFail. It holds the configured host,
     * maxTime and weightTime, plus probe results for each scheme, where -1 means not measured.
     */
    public class NetChannel {
        private static final String KEY_HOST = "host";
        private static final String KEY_MAX_TIME = "max_time";
        private static final String KEY_WEIGHT_TIME = "weight_time";

        private static final String KEY_HTTPS_SELECT_COST = "https_select_cost";
        private static final String KEY_HTTPS_SELECT_TIME = "https_select_time";
        private static final String KEY_HTTPS_STATUS = "https_status";

        private static final String KEY_HTTP_SELECT_COST = "http_select_cost";
        private static final String KEY_HTTP_SELECT_TIME = "http_select_time";
        private static final String KEY_HTTP_STATUS = "http_status";

        private static final String KEY_SCHEME = "scheme";
        String host;

        /**
         * Milliseconds. Probe costs, which are also in milliseconds, are compared against it in
         * isWithinMaxTime.
         */
        int maxTime;

        /**
         * A millisecond penalty that getWeightedCost adds to this host's measured cost.
         */
        int weightTime;

        int httpsSelectCost = -1;

        long httpsSelectTime = -1;

        int httpsStatus = -1;


        int httpSelectCost = -1;

        long httpSelectTime = -1;

        int httpStatus = -1;

        String scheme = "";

        /**
         * Not serialized, so it restarts at 0 after a restore, an update or a new selection.
         */
        int errorCount = 0;

        NetChannel() {
        }

        /**
         * Missing config keys default to an empty string or 0, and missing probe keys default to
         * -1. With maxTime 0, only a cost of exactly 0 counts as within the limit.
         */
        public void fromJson(JSONObject json) {
            if (json == null) {
                return;
            }

            host = json.optString(KEY_HOST);
            maxTime = json.optInt(KEY_MAX_TIME);
            weightTime = json.optInt(KEY_WEIGHT_TIME);

            httpsSelectCost = json.optInt(KEY_HTTPS_SELECT_COST, -1);
            httpsSelectTime = json.optLong(KEY_HTTPS_SELECT_TIME, -1);
            httpsStatus = json.optInt(KEY_HTTPS_STATUS, -1);

            httpSelectCost = json.optInt(KEY_HTTP_SELECT_COST, -1);
            httpSelectTime = json.optLong(KEY_HTTP_SELECT_TIME, -1);
            httpStatus = json.optInt(KEY_HTTP_STATUS, -1);

            scheme = json.optString(KEY_SCHEME);
        }

        /**
         * Copies only the probe results and scheme. Host, maxTime, weightTime and errorCount of
         * the receiver are kept. It carries measurements across host-list updates and pushes
         * snapshot results into the current map entry.
         */
        public void copyFrom(NetChannel another) {
            if (another == null) {
                return;
            }
            httpsSelectCost = another.httpsSelectCost;
            httpsSelectTime = another.httpsSelectTime;
            httpsStatus = another.httpsStatus;

            httpSelectCost = another.httpSelectCost;
            httpSelectTime = another.httpSelectTime;
            httpStatus = another.httpStatus;

            scheme = another.scheme;
        }

        /**
         * Both the host and the scheme must match exactly; a URI with a null host never counts.
         */
        public void countError(URI uri) {
            if (host != null && host.equals(uri.getHost())) {
                if (scheme != null && scheme.equals(uri.getScheme())) {
                    errorCount++;
                }
            }
        }

        public boolean isErrorOverLimit() {
            return errorCount > maxFail;
        }

        /**
         * The https cost is used when measured, and the http cost only when https is unmeasured.
         * Example: maxTime 300 and https cost 250 gives true. https unmeasured and http cost 400
         * gives false, and both unmeasured gives false.
         */
        public boolean isWithinMaxTime() {
            if (httpsSelectCost != -1) {
                return httpsSelectCost <= maxTime;
            } else if (httpSelectCost != -1) {
                return httpSelectCost <= maxTime;
            }
            return false;
        }

        /**
         * Writes every field except errorCount. A JSONException is rethrown unchecked so that
         * callers need no catch clause.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_HOST, host);
                json.put(KEY_MAX_TIME, maxTime);
                json.put(KEY_WEIGHT_TIME, weightTime);

                json.put(KEY_HTTPS_SELECT_COST, httpsSelectCost);
                json.put(KEY_HTTPS_SELECT_TIME, httpsSelectTime);
                json.put(KEY_HTTPS_STATUS, httpsStatus);

                json.put(KEY_HTTP_SELECT_COST, httpSelectCost);
                json.put(KEY_HTTP_SELECT_TIME, httpSelectTime);
                json.put(KEY_HTTP_STATUS, httpStatus);

                json.put(KEY_SCHEME, scheme);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            return json;
        }

        /**
         * Adds weightTime to the https cost, or to the http cost if https is unmeasured, and
         * returns Integer.MAX_VALUE when neither is measured. Example: A at https 120 + 50 = 170
         * beats B at 150 + 30 = 180.
         */
        public int getWeightedCost() {
            if (httpsSelectCost != -1) {
                return httpsSelectCost + weightTime;
            }

            if (httpSelectCost != -1) {
                return httpSelectCost + weightTime;
            }

            return Integer.MAX_VALUE;
        }

        @Override
        public String toString() {
            return "NetChannel{" +
                    "host='" + host + '\'' +
                    ", maxTime=" + maxTime +
                    ", weightTime=" + weightTime +
                    ", httpsSelectCost=" + httpsSelectCost +
                    ", httpsSelectTime=" + httpsSelectTime +
                    ", httpsStatus=" + httpsStatus +
                    ", httpSelectCost=" + httpSelectCost +
                    ", httpSelectTime=" + httpSelectTime +
                    ", httpStatus=" + httpStatus +
                    ", scheme='" + scheme + '\'' +
                    '}';
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // T is erased at runtime, so the cast is not checked and the original exception
            // propagates. The RuntimeException return type lets callers write throw
            // sneakyThrow(e).
            throw (T) thrown;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg == null) {
            return;
        }

        try {
            if (msg.what == MSG_SELECT_TIMEOUT) {
                if (Logger.debug()) {
                    Logger.d("NetChannelSelect", "get MSG_NET_CHANNEL_TIME_OUT");
                }

                onActivityResume(mContext);

                handler.sendEmptyMessageDelayed(MSG_SELECT_TIMEOUT, selectInterval * 1000);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 获得选中的pair,Logic侧使用
     *
     * @return Pair.first为scheme,Pair.second为host
     */
    public Pair<String, String> getSelectedPair() {
        // Reads the live selection under the class lock, so it sees the probe loop's most recent
        // choice. It returns null when nothing is selected.
        synchronized (NetChannelSelector.class) {
            if (selectedChannel != null) {

                if (Logger.debug()) {
                    Logger.d("NetChannelSelect", "getSelectPair mSelectedNetChannel = " + selectedChannel.toString());
                }
                return new Pair<>(selectedChannel.scheme, selectedChannel.host);
            }
            return null;
        }
    }

    /**
     * 获得选中的pair,UI侧展示使用
     *
     * @return Pair.first为scheme,Pair.second为host
     */
    public Pair<String, String> getUiSelectedPair() {
        // Returns values from the copy kept by setSelectedChannel, read without taking a lock.
        if (uiSelectedChannel != null) {

            if (Logger.debug()) {
                Logger.d("NetChannelSelect", "getSelectPair mUiSelectedNetChannel = " + uiSelectedChannel.toString());
            }
            return new Pair<>(uiSelectedChannel.scheme, uiSelectedChannel.host);
        }
        return null;
    }

    /**
     * Returns the live synchronized map, not a copy. This class iterates it under the
     * NetChannelSelector class lock rather than under the map's own monitor.
     */
    public Map<String, NetChannel> getChannelMap() {
        return channelMap;
    }

    /**
     * Set before the probe task is handed off and cleared on each exit of the task, so a second
     * trySelect returns at once while a probe is in flight.
     */
    AtomicBoolean selecting = new AtomicBoolean(false);

    /**
     * The guards run in order, and any failing guard returns without stamping the time. These
     * guards cover a select already running, an empty map, a missing context, a non-main process,
     * disabled selection, no network and a disabled channel feature. Once they pass, it snapshots
     * the hosts, marks selecting, stamps the time, restarts the timer, records the network and
     * bumps the id, all synchronously, and then hands the probes to a background task.
     */
    public void trySelect(final Context context, final String reason) {
        synchronized (this) {
            if (selecting.get()) {
                return;
            }

            if (channelMap == null || channelMap.size() <= 0) {
                return;
            }

            if (context == null) {
                return;
            }

            try {
                if (!ProcessUtils.isMainProcess(context)) {
                    return;
                }

                NetConfigManager manager = NetConfigManager.getInstance(context);

                boolean isSelectEnabled = manager.isSelectEnabled();
                if (!isSelectEnabled) {
                    return;
                }

                if (Logger.debug()) {
                    Logger.d("NetChannelSelect", "trySelect");
                }

                if (!NetworkUtils.isNetworkAvailable(context)) {
                    return;
                }

                boolean isNetChannelEnabled = manager.isNetChannelEnabled();
                if (!isNetChannelEnabled) {
                    return;
                }

                // The snapshot holds the same NetChannel objects as the map, not copies. Probe
                // writes therefore land in the map entries unless updateFromJson swaps the map
                // meanwhile.
                final List<NetChannel> channelsSnapshot = new LinkedList<>();
                synchronized (NetChannelSelector.class) {
                    Set<Entry<String, NetChannel>> entrySet = channelMap.entrySet();
                    for (Map.Entry<String, NetChannel> next : entrySet) {
                        channelsSnapshot.add(next.getValue());
                    }
                }

                selecting.getAndSet(true);

                // Stamped before probing, so the interval checks in onActivityResume,
                // onConnectivityChange and onUrlError see this select immediately.
                lastSelectTime = System.currentTimeMillis();

                //重新开始定时优选
                handler.removeMessages(MSG_SELECT_TIMEOUT);
                handler.sendEmptyMessageDelayed(MSG_SELECT_TIMEOUT, selectInterval * 1000);

                lastNetType = getActiveNetworkType(context);
                // The BSSID is refreshed only on Wi-Fi; on other networks the last Wi-Fi value is
                // kept for comparison.
                if (lastNetType == ConnectivityManager.TYPE_WIFI) {
                    lastBssid = getWifiBssid(context);
                }

                //避免超过long的最大值，当超过之后，select id重复
                if (selectId.get() >= Long.MAX_VALUE) {
                    selectId.getAndSet(-1);
                }
                // Example: on the very first select, the id goes from -1 to 0.
                selectId.getAndIncrement();


                SelectTask selectTask = new SelectTask("SelectThread", BaseTask.ThreadPriority.NORMAL, 0,
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (channelsSnapshot == null || channelsSnapshot.size() <= 0) {
                                        saveConfig(context);
                                        selecting.getAndSet(false);
                                        return;
                                    }

                                    // A single pass. The continue below, when every host failed,
                                    // ends this loop and falls through to the path that clears the
                                    // selection.
                                    for (int loop = 0; loop < 1; ++loop) {

                                        int failedCount = 0;

                                        JSONObject preSelect = null;
                                        // Probes in map order and stops at the first host that
                                        // answers and passes the time check, so later hosts are
                                        // not probed in that run.
                                        for (NetChannel channel : channelsSnapshot) {
                                            String host = channel.host;
                                            String httpsUrl = "https://" + host + GET_NETWORK_PATH;

                                            long httpsSelectTime = System.currentTimeMillis();

                                            try {
                                                // On an error-driven select, the failing https host
                                                // is not probed. Its https results are reset to -1,
                                                // so getWeightedCost skips it unless it has an http
                                                // cost, and it does not count as failed.
                                                if (ON_ERR.equals(reason) && selectedChannel != null && host.equals(selectedChannel.host) && "https".equals(selectedChannel.scheme)) {
                                                    channel.httpsSelectCost = -1;
                                                    channel.httpsSelectTime = -1;
                                                    channel.httpsStatus = -1;
                                                    channel.scheme = "https";
                                                    continue;
                                                }

                                                // If the network has gone, neither branch runs and
                                                // control reaches the break below, ending the
                                                // probes.
                                                if (NetworkUtils.isNetworkAvailable(context)) {

                                                    // The body is only logged. Any call that returns
                                                    // without throwing is recorded as status 200, and a
                                                    // throw goes to the catch below.
                                                    String response = TTNetInit.getTTNetDepend().executeGet(-1, httpsUrl);

                                                    if (Logger.debug()) {
                                                        Logger.d("NetChannelSelect", "response = " + response);
                                                    }

                                                    // The cost is the time in milliseconds from before
                                                    // the request to after it returns.
                                                    int httpsSelectCost = (int) (System.currentTimeMillis() - httpsSelectTime);

                                                    // The selection as it was before this probe's
                                                    // decision, kept for the select report.
                                                    if (selectedChannel != null) {
                                                        preSelect = selectedChannel.toJson();
                                                    }

                                                    channel.httpsSelectCost = httpsSelectCost;
                                                    channel.httpsSelectTime = httpsSelectTime;
                                                    channel.httpsStatus = 200;

                                                    try {
                                                        recordSelectResult(context, reason, channel.httpsSelectTime, channel.host, channel.httpsSelectCost, "https", channel.httpsStatus);
                                                    } catch (Throwable t) {
                                                        t.printStackTrace();
                                                    }

                                                    synchronized (NetChannelSelector.class) {

                                                        // If this host is the current selection and is now
                                                        // over its maxTime, the selection is cleared, so a
                                                        // slow host cannot stay selected.
                                                        if (selectedChannel != null && selectedChannel.host != null && selectedChannel.host.equals(channel.host)) {
                                                            if (!selectedChannel.isWithinMaxTime()) {
                                                                setSelectedChannel(null);
                                                            }
                                                        }

                                                        if (channelMap.containsKey(channel.host)) {
                                                            NetChannel old = channelMap.get(channel.host);
                                                            // The objects differ only when the map was replaced
                                                            // during probing. The fresh measurements are then
                                                            // copied into the current entry.
                                                            if (old != channel) {
                                                                old.copyFrom(channel);
                                                            }
                                                        }
                                                    }

                                                    //非wifi且超出maxTime时继续测下一个
                                                    if (!NetworkUtils.isWifiConnected(context) && !channel.isWithinMaxTime()) {
                                                        // Example: with maxTime 300 and a cost of 450, a
                                                        // host on mobile data is skipped and the next host
                                                        // is probed. On Wi-Fi the same host is selected.
                                                        continue;
                                                    }

                                                    synchronized (NetChannelSelector.class) {
                                                        if (channelMap.containsKey(channel.host)) {
                                                            NetChannel old = channelMap.get(channel.host);
                                                            old.scheme = "https";
                                                            // The map entry, not the snapshot object, becomes
                                                            // the selection, and its scheme is forced to https.
                                                            setSelectedChannel(old);

                                                            reportSelect(reason, context, true, preSelect, null);
                                                        } else {
                                                            // The host was dropped from the list while it was
                                                            // being probed, so nothing is selected and the
                                                            // report carries the orphaned channel.
                                                            setSelectedChannel(null);

                                                            try {
                                                                JSONObject failToCur = new JSONObject();
                                                                failToCur.put("net_channel", channel.toJson());
                                                                failToCur.put("map_net_channel", "null");
                                                                reportSelect(reason, context, false, preSelect, failToCur);
                                                            } catch (Throwable t) {
                                                                t.printStackTrace();
                                                            }
                                                        }
                                                    }

                                                    saveConfig(context);
                                                    selecting.getAndSet(false);
                                                    return;
                                                }
                                            } catch (Throwable t1) {
                                                if (selectedChannel != null) {
                                                    preSelect = selectedChannel.toJson();
                                                }
                                                // The status code is taken from the exception by the
                                                // network dependency. The cost is set to -1, so this
                                                // host drops out of the weighted-cost comparison.
                                                int exceptionCode = TTNetInit.getTTNetDepend().getStatusCode(t1, null);

                                                channel.httpsSelectCost = -1;
                                                channel.httpsSelectTime = httpsSelectTime;
                                                channel.httpsStatus = exceptionCode;
                                                channel.scheme = "https";
                                                try {
                                                    recordSelectResult(context, reason, channel.httpsSelectTime, channel.host, channel.httpsSelectCost, "https", channel.httpsStatus);
                                                } catch (Throwable t) {
                                                    t.printStackTrace();
                                                }

                                                synchronized (NetChannelSelector.class) {
                                                    if (selectedChannel != null && selectedChannel.host != null && selectedChannel.host.equals(channel.host)) {
                                                        if (!selectedChannel.isWithinMaxTime()) {
                                                            setSelectedChannel(null);
                                                        }
                                                    }

                                                    if (channelMap.containsKey(channel.host)) {
                                                        NetChannel old = channelMap.get(channel.host);
                                                        if (old != channel) {
                                                            old.copyFrom(channel);
                                                        }
                                                    }
                                                }
                                                failedCount++;
                                                continue;
                                            }

                                            // Reached only when the network check above was false,
                                            // because every other path in the try either returns
                                            // or continues.
                                            break;
                                        }

                                        //如果全失败loop+1
                                        if (failedCount == channelsSnapshot.size()) {
                                            continue;
                                        }

                                        // Picks the lowest weighted cost, and an earlier host wins
                                        // a tie. Hosts not probed in this run keep costs from
                                        // earlier runs and can still win. Example: A at 400 + 0
                                        // beats B at 350 + 100 = 450.
                                        NetChannel min = null;
                                        for (NetChannel channel : channelsSnapshot) {
                                            if ((min == null && channel.getWeightedCost() < Integer.MAX_VALUE)
                                                    || (min != null && channel.getWeightedCost() < min.getWeightedCost())) {
                                                min = channel;
                                            }
                                        }

                                        //都超时则也选一个
                                        if (min != null) {
                                            synchronized (NetChannelSelector.class) {
                                                if (channelMap.containsKey(min.host)) {
                                                    NetChannel old = channelMap.get(min.host);
                                                    old.scheme = "https";
                                                    setSelectedChannel(old);

                                                    reportSelect(reason, context, true, preSelect, null);
                                                } else {
                                                    setSelectedChannel(null);

                                                    try {
                                                        JSONObject failToCur = new JSONObject();
                                                        failToCur.put("net_channel", min.toJson());
                                                        failToCur.put("map_net_channel", "null");
                                                        reportSelect(reason, context, false, preSelect, failToCur);
                                                    } catch (Throwable t) {
                                                        t.printStackTrace();
                                                    }
                                                }
                                            }

                                            saveConfig(context);
                                            selecting.getAndSet(false);
                                            return;
                                        }
                                    }

                                    // Reached when every probe failed or no host has a measured
                                    // cost. The selection is cleared and a failure is reported
                                    // with the full host list.
                                    synchronized (NetChannelSelector.class) {
                                        JSONObject preSelect = null;

                                        if (selectedChannel != null) {
                                            preSelect = selectedChannel.toJson();
                                        }

                                        setSelectedChannel(null);

                                        reportSelect(reason, context, false, preSelect, null);
                                    }

                                    saveConfig(context);
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }

                                // Also runs after an exception in the task, so the next trySelect
                                // is not blocked.
                                selecting.getAndSet(false);
                            }
                        }, false);

                // trySelect returns before any probe finishes, so callers see the new selection
                // only later, through getSelectedPair.
                ClientManager.getInstance().execute(selectTask);

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
