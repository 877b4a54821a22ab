/*
 * Sends one log event, with the result string as its only parameter, through the core data service
 * looked up from ServiceManager.
 */
package jaldalix.optional.aweme;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;

import org.json.JSONException;
import org.json.JSONObject;

import jaldalix.common.host.ServiceManager;

/**
 * Reports how an authorisation ended. The code names no event, so this one is named after the
 * job; sendLog adds the SDK's "osdk_" prefix.
 */
public class AwemeAuthReporter {
    private static final String EVENT_AUTH_RESULT = "aweme_auth_result";

    /** result is "success", "cancel" or "fail". */
    public static void reportAuthResult(String result) {
        JSONObject params = new JSONObject();
        try {
            params.put("result", result);
        } catch (JSONException ignored) {
            // A non-null key never fails.
        }
        // The service is looked up on each report rather than kept, so nothing is held between
        // calls.
        ServiceManager.getService(ICoreDataService.class).sendLog(EVENT_AUTH_RESULT, params);
    }
}
