/*
 * Forwards SDK logs and events to ApmReporter. Common logs and events pass through as given, while
 * API errors and per-request SLA logs are first built by apiLog into one JSON record, filed under
 * their own log type. The shared instance also serves as the patch monitor, and getLogTypeSwitch
 * lets callers skip building a log whose type would not be reported.
 */
package jaldalix.common.host;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's monitoring logs and events, handed to the APM agent through ApmReporter. It is also
 * the hot-patch reports' monitor (RobustReporter).
 */
public class MonitorLogger implements IPatchMonitor {
    public static final MonitorLogger instance = new MonitorLogger();
    private static final String LOG_TYPE_API_ERROR = "api_error";
    private static final String LOG_TYPE_API_ALL = "api_all";
    /** The log types that the SDK writes. */
    private static final Set<String> LOG_TYPES = new HashSet<>(Arrays.asList(LOG_TYPE_API_ERROR, LOG_TYPE_API_ALL, EnsureHandler.LOG_TYPE));

    public void monitorCommonLog(String logType, JSONObject logExtr) {
        ApmReporter.reportLog(logType, logExtr);
    }

    @Override
    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject logExtr) {
        ApmReporter.reportEvent(serviceName, category, metric, logExtr);
    }

    /**
     * Map form of monitorEvent: each map is copied into a JSONObject, and a null map stays null
     * rather than becoming an empty object.
     */
    public void monitorEvent(String serviceName, Map<String, String> category, Map<String, Double> metric, JSONObject logExtr) {
        monitorEvent(serviceName, category == null ? null : new JSONObject(category),
                metric == null ? null : new JSONObject(metric), logExtr);
    }

    public void monitorApiError(long duration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson) {
        ApmReporter.reportLog(LOG_TYPE_API_ERROR, apiLog(duration, sendTime, sendUrl, sendIp, traceCode, status, extJson));
    }

    public void monitorSLA(long duration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson) {
        ApmReporter.reportLog(LOG_TYPE_API_ALL, apiLog(duration, sendTime, sendUrl, sendIp, traceCode, status, extJson));
    }

    /** Whether logs of the type reach the APM agent: a type the SDK writes, once an agent is set. */
    public boolean getLogTypeSwitch(String logType) {
        // For example, "api_all" is on only after an agent is set, and a type outside LOG_TYPES
        // such as "custom" is always off.
        return ApmReporter.hasAgent() && LOG_TYPES.contains(logType);
    }

    /**
     * Builds the record that both API logs share. org.json drops a key whose value is null, so a
     * null sendIp, for instance, leaves no "ip" field rather than a JSON null.
     */
    private static JSONObject apiLog(long duration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson) {
        JSONObject log = new JSONObject();
        try {
            log.put("duration", duration);
            log.put("timestamp", sendTime);
            log.put("uri", sendUrl);
            log.put("ip", sendIp);
            log.put("trace_code", traceCode);
            log.put("status", status);
            log.put("extra", extJson);
        } catch (JSONException ignored) {
            // The values are plain numbers, strings and JSON.
        }
        return log;
    }
}
