/*
 * Converts a stored order to and from a JSON object whose keys mirror its fields, with the model
 * nested under download_model. A field that fails to read keeps its default instead of aborting
 * the whole item.
 */
package com.ss.android.downloadlib.addownload.model;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stored order (a download reserved before it is released). toString is the stored form and
 * fromString reads it back, model included.
 */
public class OrderItem {
    public String orderId;
    public String bizType;
    public long orderTime;
    public long lastRequestTime;
    /** ms after lastRequestTime before the order is queried again. */
    public long nextRequestInterval;
    /** Where a game order is queried. */
    public String orderUrl;
    public boolean eventV3;
    public DownloadModel downloadModel;

    public String getKey() {
        // There is no separator: bizType a with orderId 12 gives a12, and a null part shows as the
        // text null.
        return bizType + orderId;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so a missing order id, biz type, URL or model leaves its
            // key out rather than writing null.
            json.putOpt("order_id", orderId).putOpt("biz_type", bizType).put("order_time", orderTime)
                    .put("last_request_time", lastRequestTime).put("next_request_interval", nextRequestInterval)
                    .putOpt("order_url", orderUrl).put("event_v3", eventV3)
                    .putOpt("download_model", downloadModel == null ? null : AdDownloadModel.toJson(downloadModel));
        } catch (JSONException e) {
            // A JSON failure is only printed; the keys written before it stay, and the partial
            // object is still returned as text.
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Never null: unreadable text gives an item with no biz type, which no query picks up. */
    public static OrderItem fromString(String text) {
        OrderItem item = new OrderItem();
        try {
            JSONObject json = new JSONObject(text);
            // optString with a null fallback keeps absent keys null rather than turning them into
            // empty strings.
            item.orderId = json.optString("order_id", null);
            item.bizType = json.optString("biz_type", null);
            // Absent numbers read as 0, and an absent event_v3 reads as false.
            item.orderTime = json.optLong("order_time");
            item.lastRequestTime = json.optLong("last_request_time");
            item.nextRequestInterval = json.optLong("next_request_interval");
            item.orderUrl = json.optString("order_url", null);
            item.eventV3 = json.optBoolean("event_v3");
            JSONObject model = json.optJSONObject("download_model");
            item.downloadModel = model == null ? null : AdDownloadModel.fromJson(model);
        } catch (JSONException e) {
            // On a parse error the fields read so far are kept and the rest stay at their
            // defaults.
            e.printStackTrace();
        }
        return item;
    }
}
