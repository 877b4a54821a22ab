/*
 * Wires a delay setting into ThrottledCall: register() adds a factory that creates the manager,
 * onRegistered installs it as the throttler, and onConfig copies the enabled flag and delay. The
 * path and window checks read the current config's extras on each call.
 */
package jaldalix.common.host;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The request throttler: once registered, calls to the listed paths wait delaySeconds before they
 * go out, within the daily window. A config turns it on; its extras give "delay_seconds", "paths"
 * (request paths such as "/api/user") and the window "begin" and "end" (HH:mm:ss, the whole day
 * without them).
 */
public class RequestDelayManager extends BaseManager<RequestDelayConfig> implements ThrottledCall.RequestThrottler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean delayEnabled = false;
    /**
     * -1 marks a delay that is unset or missing from extras, and isEnabled then reports false.
     */
    public int delaySeconds = -1;


    public static void register() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "a9da9e34cf4558ae00ca114df66e795c") != null) {
            return;
        }
        BaseManager.registerFactory(new BaseManager.Factory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BaseManager create() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "0516d4d1c4f84434837bdc70c3a7c24e");
                if (result != null) {
                    return (BaseManager) result.result;
                }
                return new RequestDelayManager();
            }
        });
    }

    @Override
    protected void onRegistered() {
        ThrottledCall.setThrottler(this);
    }

    @Override
    protected void onConfig(RequestDelayConfig config) {
        delayEnabled = config.enabled;
        delaySeconds = config.extras != null ? config.extras.optInt("delay_seconds", -1) : -1;
    }

    @Override
    public boolean isEnabled() {
        // Needs both the flag and a positive delay, so a delay of 0 also turns throttling off.
        return delayEnabled && delaySeconds > 0;
    }

    @Override
    public boolean shouldThrottle(String path) {
        // Reads the field once so the null check and the extras lookup use the same object.
        RequestDelayConfig config = this.config;
        JSONObject extras = config != null ? config.extras : null;
        if (extras == null) {
            return false;
        }
        // Rebuilt from the "paths" array on every call, so a new config takes effect at once; a
        // missing array leaves the set empty, and then no path is throttled.
        Set<String> paths = new HashSet<>();
        JSONArray list = extras.optJSONArray("paths");
        for (int i = 0; list != null && i < list.length(); i++) {
            paths.add(list.optString(i));
        }
        return RequestDelayHelper.isListed(path, paths) && RequestDelayHelper.isInTimeWindow(
                extras.optString("begin", "00:00:00"), extras.optString("end", "00:00:00"));
    }

    @Override
    public int getDelayMillis() {
        // 5 seconds gives 5000; the product is an int, so delays above 2147483 seconds overflow.
        return delaySeconds * 1000;
    }
}
