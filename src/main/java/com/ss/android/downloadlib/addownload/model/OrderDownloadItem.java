/*
 * Parses one order from a server reply. Fields the reply omits, namely event_v3 and the download
 * model, are taken from the order already stored under the same biz type and order id. The result
 * always carries an event config tagged order_download.
 */
package com.ss.android.downloadlib.addownload.model;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.OrderDownloader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order in the server's answer to an order query. Keys: order_id, status (1 released, 0 ask
 * again after next_request_interval ms, other: dropped), enable_download, event_v3 (the stored
 * order's flag when absent), and download_model (download_url, id, name, package_name, ...; the
 * stored order's model when absent).
 */
public class OrderDownloadItem extends OrderItem {
    public int orderStatus;
    public DownloadEventConfig eventConfig;
    public boolean enableDownload;

    public static OrderDownloadItem fromJson(String bizType, JSONObject json) throws JSONException {
        OrderDownloadItem item = new OrderDownloadItem();
        item.bizType = bizType;
        // getString throws JSONException when order_id is missing, and that exception reaches the
        // caller; every other key is optional.
        item.orderId = json.getString("order_id");
        item.orderStatus = json.optInt("status");
        item.nextRequestInterval = json.optLong("next_request_interval");
        // A missing enable_download means the download is enabled.
        item.enableDownload = json.optBoolean("enable_download", true);
        // The stored order is looked up before the optional fields so that absent ones can fall
        // back to it; it is null when no such order is stored.
        OrderItem stored = OrderDownloader.getOrderItem(bizType, item.orderId);
        item.eventV3 = json.optBoolean("event_v3", stored != null && stored.eventV3);
        JSONObject model = json.optJSONObject("download_model");
        // A model with an empty download_url is ignored in favour of the stored one, so
        // {"download_url":""} keeps the stored model.
        if (model != null && !TextUtils.isEmpty(model.optString("download_url"))) {
            item.downloadModel = AdDownloadModel.fromJson(model);
        } else {
            item.downloadModel = stored == null ? null : stored.downloadModel;
        }
        if (item.orderStatus == 1 && item.downloadModel == null) {
            // Released but nothing says what to download: keep the order and ask again later.
            item.orderStatus = 0;
        }
        // Both tags use order_download, and the V3 flag follows the item's resolved eventV3.
        item.eventConfig = new AdDownloadEventConfig.Builder().setClickButtonTag("order_download")
                .setClickItemTag("order_download").setIsEnableV3Event(item.eventV3).build();
        return item;
    }
}
