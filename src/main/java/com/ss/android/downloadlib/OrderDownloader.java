/*
 * Keeps a persistent list of download orders (reservations) in SharedPreferences, periodically
 * asks business endpoints whether each one may now be downloaded, and starts downloads for those
 * that may. start() schedules a background pass that reloads the stored orders into orderItemMap
 * and builds one batched POST for all due ad orders plus one GET per due game order. Each response
 * goes through handleResponse, which shelves downloadable items, reschedules or drops the others,
 * and records query events. pendingRequests counts outstanding calls, and the last callback to
 * finish triggers doDownload. doDownload collapses duplicate packages, removes each shelved order
 * from storage and memory, and starts the download on the main thread when the checks allow it.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.download.api.config.IHttpCallback;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.OrderDownloadItem;
import com.ss.android.downloadlib.addownload.model.OrderItem;
import com.ss.android.downloadlib.event.AdEventHandler;
import com.ss.android.downloadlib.utils.ToolUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约下载：查询预约状态，可下载时自动开始下载
 */
public class OrderDownloader {

    /**
     * Hot-patch hook read by every PatchProxy guard in this class; while it is null the original
     * method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Name of the private SharedPreferences file that holds one string-serialized OrderItem per
     * order key.
     */
    private static final String SP_KEY = "sp_order_download";
    /**
     * Number of network calls from the current pass that have not yet called back; the callback
     * that brings it to zero runs doDownload.
     */
    private final AtomicInteger pendingRequests = new AtomicInteger();
    /**
     * Filled by handleResponse and drained by doDownload, which removes every entry it visits.
     */
    private final List<OrderDownloadItem> shelvedItems; //服务端返回可以进行下载的item
    /**
     * Rebuilt from SharedPreferences at the start of each pass and trimmed as orders are answered
     * or downloaded.
     */
    private final Map<String, OrderItem> orderItemMap; //本地存储的预约信息
    /**
     * Written only in the constructor and read afterwards by the request builders.
     */
    private final Map<String, String> apiList; //业务方api列表

    /**
     * Holder class whose static field builds the single OrderDownloader when the holder is first
     * initialized, which happens on the first unpatched getInstance call.
     */
    public static class SingleTonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static OrderDownloader INSTANCE = new OrderDownloader();

        private SingleTonHolder() {}
    }

    /**
     * The settings are read once here, so later changes to ad_order_api or game_order_api take
     * effect only in a new process.
     */
    private OrderDownloader(){
        shelvedItems = new ArrayList<>();
        orderItemMap = new ConcurrentHashMap<>();
        apiList = new HashMap<>();
        // The ad endpoint comes from download settings with a built-in default. Game endpoints
        // come from each order's orderUrl, and without one (an order added by id alone) from
        // game_order_api.
        apiList.put(BizType.AD, GlobalInfo.getDownloadSettings().optString("ad_order_api", "https://orders.example/booking/detail"));
        apiList.put(BizType.GAME, GlobalInfo.getDownloadSettings().optString("game_order_api"));
    }

    public static OrderDownloader getInstance() {
        // When a hot patch supplies a result, PatchProxy returns it and the body below is skipped;
        // most methods in this class open with the same guard.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "e09da0ea2b272d1f06b01fb8ffc58f83");
        if (result != null) {
            return (OrderDownloader) result.result;
        }
        return SingleTonHolder.INSTANCE;
    }

    /**
     * 添加到预约队列
     *
     * @param orderItem 预约实体
     * @return 是否添加成功，如果已存在返回false
     */
    public boolean addOrder(OrderItem orderItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderItem}, this, changeQuickRedirect, false, "d0e58d4001d8cbedca5c04bbd40d44c7");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Duplicate detection reads the whole preferences map, so an order is rejected whenever
        // any stored entry already uses its key.
        SharedPreferences sp = GlobalInfo.getContext().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();
        if (all != null && all.containsKey(orderItem.getKey())) {
            return false;
        }
        // The add time is stamped just before saving; getOrderTime later reads it back to keep the
        // earliest of several orders for the same package.
        orderItem.orderTime = System.currentTimeMillis();
        // apply() writes asynchronously, but the in-memory SharedPreferences is updated at once,
        // so a repeated call straight away still sees the key and returns false.
        sp.edit().putString(orderItem.getKey(), orderItem.toString()).apply();
        // sendOrderDownloadEvent drops the event silently when the order has no downloadModel.
        sendOrderDownloadEvent(orderItem, "add_order_download", null);
        return true;
    }

    /**
     * 添加到预约队列
     *
     * @param bizType 业务类型
     * @param orderId 预约id
     * @return 是否添加成功，如果已存在返回false
     */
    public boolean addOrder(@BizType String bizType, String orderId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bizType, orderId}, this, changeQuickRedirect, false, "36b608b043c6aab8e980be02ad318dc8");
        if (result != null) {
            return (Boolean) result.result;
        }
        JSONObject settings = GlobalInfo.getDownloadSettings();
        // A value of 1 for disable_order stops new orders from being added here, and start(long)
        // checks the same switch before scheduling a pass.
        if (settings.optInt("disable_order") == 1) {//控制端开关
            return false;
        }
        if (TextUtils.isEmpty(bizType) || TextUtils.isEmpty(orderId)) {
            return false;
        }
        // The item built here has only id, type and time, so it carries no downloadModel or
        // orderUrl, and no add event is sent for it.
        OrderItem orderItem = new OrderItem();
        orderItem.orderId = orderId;
        orderItem.bizType = bizType;
        orderItem.orderTime = System.currentTimeMillis();
        SharedPreferences sp = GlobalInfo.getContext().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();
        if (all != null && all.containsKey(orderItem.getKey())) {
            return false;
        }
        sp.edit().putString(orderItem.getKey(), orderItem.toString()).apply();
        return true;
    }

    /**
     * Static lookup that reads straight from storage and ignores orderItemMap; it returns null
     * when no entry exists for the key formed by bizType followed by orderId.
     */
    public static OrderItem getOrderItem(String bizType, String orderId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bizType, orderId}, null, changeQuickRedirect, true, "7ca56a657c4cb50ac7e8026b7c0da5d9");
        if (result != null) {
            return (OrderItem) result.result;
        }
        SharedPreferences sp = GlobalInfo.getContext().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();
        // For example, bizType "game" and orderId "42" give the key "game42".
        String key = bizType + orderId;
        if (all != null && all.containsKey(key)) {
            return OrderItem.fromString(String.valueOf(all.get(key)));
        }
        return null;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "805f1810b81265ecee71c47064a59820") != null) {
            return;
        }
        // Schedules a query pass with no delay.
        start(0);
    }

    public void start(long delay) {
        if (PatchProxy.proxy(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, "8ad1e51ec403feade4d29d8ef5930efe") != null) {
            return;
        }
        // The switch is checked only when the pass is scheduled; a pass already queued still runs
        // if the switch is turned on later.
        if (GlobalInfo.getDownloadSettings().optInt("disable_order") == 1) return;
        // The whole pass runs on the scheduled task, off the caller's thread, once the delay has
        // elapsed.
        DownloadComponentManager.getInstance().submitScheduledTask(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0ed59f7f89284498c2436530d3a39d7a") != null) {
                    return;
                }
                SharedPreferences sp = GlobalInfo.getContext().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
                Map<String, ?> all = sp.getAll();
                if (all == null) return;
                // Clearing first makes the map mirror storage exactly, so orders removed in
                // earlier passes do not linger.
                orderItemMap.clear();
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    OrderItem orderItem = OrderItem.fromString(String.valueOf(entry.getValue()));
                    orderItemMap.put(orderItem.getKey(), orderItem);
                }
                List<Request> adRequestList = createAdRequest(orderItemMap);
                List<Request> gameRequestList = createGameRequest(orderItemMap);
                // The counter is set before any request is sent so that a fast callback cannot
                // bring it to zero early; with no requests nothing is sent and doDownload does not
                // run in this pass.
                pendingRequests.set(adRequestList.size() + gameRequestList.size());
                // Ad orders are queried with POST and game orders with GET, each through the
                // download network factory.
                for (Request request : adRequestList) {
                    requestAdApi(request);
                }
                for (Request request : gameRequestList) {
                    requestGameApi(request);
                }
            }
        }, delay);
    }

    /**
     * Builds at most one request, holding every due ad order id in a single comma-separated list.
     */
    private List<Request> createAdRequest(Map<String, OrderItem> orderItemMap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderItemMap}, this, changeQuickRedirect, false, "7dc372abd2f00405ddb9e94a18e81749");
        if (result != null) {
            return (List) result.result;
        }
        long currentTime = System.currentTimeMillis();
        StringBuilder orderIds = new StringBuilder();
        for (OrderItem orderItem : orderItemMap.values()) {
            // An order is due once the clock reaches lastRequestTime plus nextRequestInterval; for
            // example, last 1000 and interval 500 make it due from 1500 on.
            if (BizType.AD.equals(orderItem.bizType) && currentTime >= (orderItem.lastRequestTime + orderItem.nextRequestInterval)) {
                // Each due id is inserted at the front, preceded by a comma; ids "a" then "b" give
                // ",b,a".
                orderIds.insert(0, orderItem.orderId).insert(0, ',');
            }
        }
        List<Request> requestList = new ArrayList<>();
        // A length of one or less means nothing was collected, or only an empty id, so no request
        // is made.
        if (orderIds.length() > 1) {
            Map<String, Object> params = new HashMap<>();
            params.put("did", GlobalInfo.getUserInfoListener().getDeviceId());
            // Drops the leading comma: ",b,a" becomes "b,a".
            String ids = orderIds.toString().substring(1);
            params.put("order_ids", ids);
            requestList.add(new Request(ids, BizType.AD, apiList.get(BizType.AD), params));
        }
        return requestList;
    }

    /**
     * Builds one request per due game order, each carrying its own id and any extra data from its
     * download model.
     */
    private List<Request> createGameRequest(Map<String, OrderItem> orderItemMap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderItemMap}, this, changeQuickRedirect, false, "ac77ec3723f383feafd6e3a655eb3a94");
        if (result != null) {
            return (List) result.result;
        }
        long currentTime = System.currentTimeMillis();
        List<Request> requestList = new ArrayList<>();
        for (OrderItem orderItem : orderItemMap.values()) {
            if (BizType.GAME.equals(orderItem.bizType) && currentTime >= (orderItem.lastRequestTime + orderItem.nextRequestInterval)) {
                Map<String, Object> params = new HashMap<>();
                params.put("order_ids", orderItem.orderId);
                // An absent model or an absent extra object is sent as an empty string.
                params.put("extra", (orderItem.downloadModel != null && orderItem.downloadModel.getExtra() != null) ? orderItem.downloadModel.getExtra().toString() : "");
                String url = TextUtils.isEmpty(orderItem.orderUrl) ? apiList.get(BizType.GAME) : orderItem.orderUrl;
                // Orders with no usable URL are skipped and left out of the pending count, so they
                // do not hold back doDownload.
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                requestList.add(new Request(orderItem.orderId, BizType.GAME, url, params));
            }
        }
        return requestList;
    }

    /**
     * Sends the batched ad query; both success and failure end in checkRequestCount so the pass
     * can finish.
     */
    private void requestAdApi(final Request request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "810c1820254fcd70455890c9ee440836") != null) {
            return;
        }
        GlobalInfo.getDownloadNetworkFactory().execute("POST", request.baseUrl, request.params, new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "97486735f40728105ca285aa0008542f") != null) {
                    return;
                }
                try {
                    // No OrderItem is passed for ad responses, so their query-result events are
                    // dropped because the item is null.
                    handleResponse(request.bizType, new JSONObject(response), null);
                } catch (JSONException e) {
                    GlobalInfo.getTTMonitor().monitorException(e, "OrderDownloader requestAdApi handleResponse");
                }
                // The counter is decremented even after a JSON parse failure, so one bad response
                // does not stop the download pass.
                checkRequestCount();
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, "ae8c2274db0c36fda3223b3cf719f9c8") != null) {
                    return;
                }
                GlobalInfo.getTTMonitor().monitorException(e, "OrderDownloader requestAdApi onError");
                checkRequestCount();
            }
        });
    }

    /**
     * Queries one game order and reports a query event before the call and a query-result event
     * after it.
     */
    private void requestGameApi(final Request request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "8f451e85d2439b11f961f69cde72a1aa") != null) {
            return;
        }
        // Request.orderIds holds a single id for game requests, so this rebuilds the same map key
        // that the order was stored under.
        final OrderItem orderItem = orderItemMap.get(request.bizType + request.orderIds);
        sendOrderDownloadEvent(orderItem, "order_download_query", null);
        GlobalInfo.getDownloadNetworkFactory().execute("GET", request.baseUrl, request.params, new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "c0b903fccbc820d8b18a043914d67e69") != null) {
                    return;
                }
                try {
                    handleResponse(request.bizType, new JSONObject(response), orderItem);
                } catch (JSONException e) {
                    GlobalInfo.getTTMonitor().monitorException(e, "OrderDownloader requestGameApi handleResponse");
                }
                checkRequestCount();
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, "ac91d3115d37d101dd2c32f39e56ccba") != null) {
                    return;
                }
                // A failed call is reported with status -1 and the error message, or an empty
                // message when no throwable is given.
                if (e != null) {
                    sendOrderDownloadQueryResultEvent(orderItem, -1, e.getMessage());
                } else {
                    sendOrderDownloadQueryResultEvent(orderItem, -1, "");
                }
                checkRequestCount();
            }
        });
    }

    /**
     * Applies one endpoint response to local state; orderItem is non-null only for game queries.
     */
    private void handleResponse(String bizType, JSONObject json, OrderItem orderItem) {
        if (PatchProxy.proxy(new Object[]{bizType, json, orderItem}, this, changeQuickRedirect, false, "607de36536861d4588b4ddb4771a39e9") != null) {
            return;
        }
        // A non-zero code or a missing data field counts as a failed query (status -2) and leaves
        // every stored order unchanged.
        if (json.optInt("code") != 0 || json.isNull("data")) {
            sendOrderDownloadQueryResultEvent(orderItem, -2, "");
            return;
        }
        JSONArray jsonArray = json.optJSONArray("data");
        // Each element of the data array becomes an OrderDownloadItem, which may be null and is
        // skipped below.
        List<OrderDownloadItem> downloadItemList = getOrdersFromJson(bizType, jsonArray);
        // All changes from this response are collected in one editor and written by the single
        // apply() after the loop.
        SharedPreferences.Editor edit = GlobalInfo.getContext().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE).edit();
        for (OrderDownloadItem item : downloadItemList) {
            if (item == null) continue;
            // Game items also report their own status; ad items do not.
            if (BizType.GAME.equals(item.bizType)) {
                sendOrderDownloadQueryResultEvent(item, item.orderStatus);
            }
            switch (item.orderStatus) {
                case 1: //可以下载
                    shelvedItems.add(item);
                    break;
                case 0: //需要延时重试
                    // A retry is only recorded for orders still loaded in the current pass;
                    // unknown keys are ignored.
                    OrderItem localItem = orderItemMap.get(item.getKey());
                    if (localItem == null) break;
                    localItem.nextRequestInterval = item.nextRequestInterval;
                    localItem.lastRequestTime = System.currentTimeMillis();
                    edit.putString(item.getKey(), localItem.toString());
                    break;
                default: //其他状态，移除本地预约
                    // Any status other than 0 or 1 ends the order in both storage and memory.
                    edit.remove(item.getKey());
                    orderItemMap.remove(item.getKey());
                    break;
            }
        }
        // The editor is applied even when nothing changed, which is harmless.
        edit.apply();
    }

    /**
     * Called once per finished request; the call that takes the counter to zero runs the download
     * step, and any failure there is reported rather than thrown.
     */
    private void checkRequestCount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "58ab3307be0931485be982d6868023e2") != null) {
            return;
        }
        if (pendingRequests.decrementAndGet() == 0) {
            try {
                doDownload();
            } catch (Throwable e) {
                GlobalInfo.getTTMonitor().monitorException(e, "OrderDownloader checkRequestCount");
            }
        }
    }

    /**
     * Processes shelved items from the end of the list towards the front, removing each one it
     * visits, so the list is empty when the loop ends.
     */
    private void doDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f87ba1795be74e6dceb4af7150194f39") != null) {
            return;
        }
        SharedPreferences sharedPreferences = GlobalInfo.getContext().getSharedPreferences(
                SP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int next;
        // next tracks how far the list has shrunk because duplicates are removed inside the inner
        // loop, so the outer index moves back accordingly.
        for (int i = shelvedItems.size() - 1; i >= 0; i = next - 1) {
            String pkg = shelvedItems.get(i).downloadModel.getPackageName();
            next = i;
            if (!TextUtils.isEmpty(pkg)) {
                for (int j = i - 1; j >= 0; j--) {
                    String existingPkg = shelvedItems.get(j).downloadModel.getPackageName();
                    // Duplicates are only compared when both share a non-empty package name and
                    // both have a stored order time; a time of 0 means the order was not found in
                    // storage.
                    if (!TextUtils.isEmpty(existingPkg) && existingPkg.equals(pkg) && getOrderTime(shelvedItems.get(j)) != 0
                            && getOrderTime(shelvedItems.get(i)) != 0) {
                        // 同一包名只保留最早预约的一条
                        int keepIndex;
                        int removeIndex;
                        if (getOrderTime(shelvedItems.get(j)) < getOrderTime(shelvedItems.get(i))) {
                            keepIndex = j;
                            removeIndex = i;
                        } else {
                            keepIndex = i - 1;
                            removeIndex = j;
                        }
                        // The duplicate dropped here is reported with check status 5 and removed
                        // from storage, the map and the shelf.
                        OrderDownloadItem orderDownloadItem = shelvedItems.get(removeIndex);
                        sendOrderDownloadCheckEvent(orderDownloadItem, 5);
                        editor.remove(orderDownloadItem.getKey());
                        orderItemMap.remove(orderDownloadItem.getKey());
                        shelvedItems.remove(removeIndex);
                        next--;
                        i = keepIndex;
                    }
                }
            }
            // The item is removed before its check, so each shelved order gets one attempt
            // whatever the result.
            OrderDownloadItem item = shelvedItems.get(i);
            editor.remove(item.getKey());
            orderItemMap.remove(item.getKey());
            shelvedItems.remove(i);

            // Only status 1 starts a download; 2, 3 and 4 end the order without downloading.
            int downloadStatus = doOrderDownloadCheck(item);
            if (downloadStatus == 1) { //需要下载
                // Binding and starting the download is posted to the main handler, so it runs
                // after this loop instead of inside it.
                DownloadDispatcher.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "18d49a4a07356e7b6b526ad9b04628b8") != null) {
                            return;
                        }
                        TTDownloader.inst(GlobalInfo.getContext()).bind(1, null, item.downloadModel);
                        TTDownloader.inst(GlobalInfo.getContext()).action(item.downloadModel.getDownloadUrl(), item.downloadModel.getId(), 2, item.eventConfig, new AdDownloadController.Builder().build());
                    }
                });
            }
            // A check event is sent for every processed item, including those that start
            // downloading.
            sendOrderDownloadCheckEvent(item, downloadStatus);
        }
        // All removals made by this pass are written in one batch.
        editor.apply();
    }

    /**
     * The checks run in order, so the first match wins: an item whose switch is off reports 4 even
     * if the app is already installed.
     */
    private int doOrderDownloadCheck(OrderDownloadItem orderDownloadItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderDownloadItem}, this, changeQuickRedirect, false, "a83b3c3626a7022f39d7a905966ab480");
        if (result != null) {
            return (Integer) result.result;
        }
        if (!orderDownloadItem.enableDownload) {
            return 4; //下载开关关闭
        } else if (TTDownloader.inst(GlobalInfo.getContext()).isStarted(orderDownloadItem.downloadModel.getDownloadUrl())) {
            return 3; //正在下载
        } else if (ToolUtils.isInstalledApp(orderDownloadItem.downloadModel)) {
            return 2; //已安装
        }
        return 1; //需要开始下载
    }

    /**
     * Never returns null; an unexpected payload yields an empty or partial list.
     */
    @NonNull
    private List<OrderDownloadItem> getOrdersFromJson(String bizType, JSONArray jsonArray) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bizType, jsonArray}, this, changeQuickRedirect, false, "7c464afd22f4fdee7f68b526503216bb");
        if (result != null) {
            return (List) result.result;
        }
        List<OrderDownloadItem> downloadItemList = new ArrayList<>();
        // The try wraps the whole loop, so the first bad element ends parsing and keeps only the
        // items before it; a null array also ends up here and gives an empty list.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                OrderDownloadItem orderDownloadItem = OrderDownloadItem.fromJson(bizType, jsonArray.getJSONObject(i));
                downloadItemList.add(orderDownloadItem);
            }
        } catch (Exception e) {
            GlobalInfo.getTTMonitor().monitorException(e, "OrderDownloader getOrdersFromJson");
        }
        return downloadItemList;
    }

    /**
     * Reads the add time from storage, not from orderItemMap, because doDownload has already
     * removed some entries from the map.
     */
    private long getOrderTime(OrderDownloadItem orderDownloadItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderDownloadItem}, this, changeQuickRedirect, false, "b12c3926489a26b1305ade99c15ba20b");
        if (result != null) {
            return (Long) result.result;
        }
        OrderItem orderItem = getOrderItem(orderDownloadItem.bizType, orderDownloadItem.orderId);
        // 0 means no stored order and excludes the item from duplicate comparison.
        return (orderItem != null) ? orderItem.orderTime : 0;
    }

    /**
     * Sends an order_download event for a stored order, building a fixed event config because
     * OrderItem carries none of its own.
     */
    private void sendOrderDownloadEvent(OrderItem orderItem, String label, JSONObject extras) {
        if (PatchProxy.proxy(new Object[]{orderItem, label, extras}, this, changeQuickRedirect, false, "563741017e95713e5662a02fdbdd023a") != null) {
            return;
        }
        if (orderItem == null || orderItem.downloadModel == null) {
            return;
        }
        // Click events are turned off, and the v3 flag follows the order's own setting.
        AdDownloadEventConfig eventConfig = new AdDownloadEventConfig.Builder().setClickButtonTag("order_download").setClickItemTag("order_download")
                .setIsEnableV3Event(orderItem.eventV3).setIsEnableClickEvent(false).build();
        AdEventHandler.getInstance().sendEvent("order_download", label, extras, orderItem.downloadModel, eventConfig, new AdDownloadController.Builder().build());
    }

    /**
     * Variant for server items, which reuse the event config parsed with the item.
     */
    private void sendOrderDownloadEvent(OrderDownloadItem orderDownloadItem, String label, JSONObject extras) {
        if (PatchProxy.proxy(new Object[]{orderDownloadItem, label, extras}, this, changeQuickRedirect, false, "04d952d59ccf3148391354961228293c") != null) {
            return;
        }
        if (orderDownloadItem == null || orderDownloadItem.downloadModel == null) {
            return;
        }
        AdEventHandler.getInstance().sendEvent("order_download", label, extras, orderDownloadItem.downloadModel, orderDownloadItem.eventConfig, new AdDownloadController.Builder().build());
    }


    /**
     * Adds the check result as download_status; a failure while building the payload is only
     * printed.
     */
    private void sendOrderDownloadCheckEvent(OrderDownloadItem orderDownloadItem, int status) {
        if (PatchProxy.proxy(new Object[]{orderDownloadItem, new Integer(status)}, this, changeQuickRedirect, false, "511f018f9d1f17e2b07a768e4ebf2e23") != null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The status values are those returned by doOrderDownloadCheck, or 5 for a dropped
            // duplicate.
            jsonObject.putOpt("download_status", status);
            sendOrderDownloadEvent(orderDownloadItem, "order_download_check", jsonObject);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reports a query outcome for a stored order: -1 for a network error, -2 for an unusable
     * response.
     */
    private void sendOrderDownloadQueryResultEvent(OrderItem orderItem, int status, String errMsg) {
        if (PatchProxy.proxy(new Object[]{orderItem, new Integer(status), errMsg}, this, changeQuickRedirect, false, "738b7b08f60378bcb45a77dd1909ac7f") != null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("order_status", status);
            // putOpt skips a null value, so a null message leaves fail_msg out of the payload.
            jsonObject.putOpt("fail_msg", errMsg);
            sendOrderDownloadEvent(orderItem, "order_download_query_result", jsonObject);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reports the orderStatus given by the server for a parsed game item, without a failure
     * message.
     */
    private void sendOrderDownloadQueryResultEvent(OrderDownloadItem orderDownloadItem, int status) {
        if (PatchProxy.proxy(new Object[]{orderDownloadItem, new Integer(status)}, this, changeQuickRedirect, false, "cc08f27a85601b2942e49d522d5b4925") != null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("order_status", status);
            sendOrderDownloadEvent(orderDownloadItem, "order_download_query_result", jsonObject);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Holds what one query call needs; it is created by the request builders and read by the
     * request senders.
     */
    public static class Request {
        /**
         * For ad requests, a comma-separated list of ids; for game requests, a single order id.
         */
        String orderIds;
        String bizType;
        String baseUrl;
        Map<String, Object> params;

        public Request(String orderIds, String bizType, String baseUrl, Map<String, Object> params) {
            this.orderIds = orderIds;
            this.bizType = bizType;
            this.baseUrl = baseUrl;
            this.params = params;
        }
    }

    /**
     * Source-only annotation, so the allowed values "ad" and "game" are checked by tooling at
     * compile time and not at runtime.
     */
    @StringDef({BizType.AD, BizType.GAME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BizType {
        String AD = "ad";
        String GAME = "game";
    }
}
