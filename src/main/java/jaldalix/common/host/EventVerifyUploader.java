/*
 * Builds one JSON body with the app id, device id, event name and extra params, then POSTs it to
 * each verification URI in turn over HttpURLConnection. Each URI can block for up to 5 seconds to
 * connect and 5 more to read.
 */
package jaldalix.common.host;

import com.bytedance.applog.AppLog;
import com.bytedance.ugame.applog_verify.AppLogVerifyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an event to the verification server that AppLogVerifyUtils names, while verification is
 * open and the event is still verified.
 */
public class EventVerifyUploader {
    private static final int TIMEOUT_MILLIS = 5000;

    /** True when every verification URI took the event; extra, when given, is sent with it. */
    public static boolean upload(SdkContext context, JSONObject extra, String eventName) {
        String[] uris = AppLogVerifyUtils.getSendUris();
        int appId = context.config.getAppId();
        // No URIs means verification is not open; a turned-off event is skipped too, and both
        // count as failure.
        if (uris == null || !EventVerifier.getInstance(appId).isRangersEventVerifyEnable(eventName)) {
            return false;
        }
        byte[] body;
        try {
            // A null extra makes put drop "params", so the body then has no params field.
            body = new JSONObject()
                    .put("app_id", appId)
                    .put("device_id", AppLog.getDid())
                    .put("event", eventName)
                    .put("params", extra)
                    .toString().getBytes("UTF-8");
        } catch (JSONException | IOException e) {
            return false;
        }
        // Stops at the first URI that fails, so later URIs are not tried; an empty array returns
        // true with nothing sent.
        for (String uri : uris) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int code = connection.getResponseCode();
                connection.disconnect();
                // Only 2xx counts as taken; a 304 or a 404, for example, fails the whole upload.
                if (code < 200 || code >= 300) {
                    return false;
                }
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }
}
