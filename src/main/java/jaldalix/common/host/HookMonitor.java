/*
 * Both report methods send a single monitor event through MonitorLogger and differ only in the
 * event name. The code always goes in as error_code text, and msg goes in as error_msg only when
 * it is non-null.
 */
package jaldalix.common.host;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the plugin framework's hook points that MiraDaemonService found changed, with the error
 * bit set and the name of the last failed hook (null when only bits without a name are set), to
 * the host's monitoring.
 */
public class HookMonitor {
    public static final String EVENT_HOOK_CHANGED = "mira_hook_changed";
    public static final String EVENT_HOOK_ERROR_CODE = "mira_hook_error_code";

    public static void reportHookChanged(int code, String msg) {
        report(EVENT_HOOK_CHANGED, code, msg);
    }

    public static void reportHookErrorCode(int code, String msg) {
        report(EVENT_HOOK_ERROR_CODE, code, msg);
    }

    private static void report(String event, int code, String msg) {
        Map<String, String> category = new HashMap<>();
        category.put("error_code", String.valueOf(code));
        // A null message leaves the key out instead of storing the text null.
        if (msg != null) {
            category.put("error_msg", msg);
        }
        MonitorLogger.instance.monitorEvent(event, category, null, null);
    }
}
