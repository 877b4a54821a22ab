// Stand-in for the applog SDK's game helpers (served by no registry): the game's preset events.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        JSONObject params = new JSONObject();
        try {
            params.put("method", method);
            params.put("is_success", isSuccess ? "yes" : "no");
        } catch (JSONException ignored) {
            // Plain string values never fail.
        }
        AppLog.onEventV3("register", params);
    }
}
