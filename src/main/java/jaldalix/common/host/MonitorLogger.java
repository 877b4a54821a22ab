package jaldalix.common.host;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The SDK's monitoring logs and events, handed to the APM agent through ApmReporter.
 */
public class MonitorLogger {
    public static final MonitorLogger instance = new MonitorLogger();

    public void monitorCommonLog(String logType, JSONObject logExtr) {
        ApmReporter.reportLog(logType, logExtr);
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject logExtr) {
        ApmReporter.reportEvent(serviceName, category, metric, logExtr);
    }

    public void monitorEvent(String serviceName, Map<String, String> category, Map<String, Double> metric, JSONObject logExtr) {
        monitorEvent(serviceName, category == null ? null : new JSONObject(category),
                metric == null ? null : new JSONObject(metric), logExtr);
    }

    public void monitorApiError(long duration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson) {
        ApmReporter.reportLog("api_error", apiLog(duration, sendTime, sendUrl, sendIp, traceCode, status, extJson));
    }

    public void monitorSLA(long duration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson) {
        ApmReporter.reportLog("api_all", apiLog(duration, sendTime, sendUrl, sendIp, traceCode, status, extJson));
    }

    public boolean getLogTypeSwitch(String logType) {
        return ApmReporter.hasAgent();
    }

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
