/*
 * Declares the callback that receives hotfix lifecycle events as JSON payloads.
 */
package jaldalix.common.host;

import org.json.JSONObject;

public interface IPatchMonitor {
    void monitorEvent(String eventName, JSONObject category,
                      JSONObject metric, JSONObject logExtr);
}
