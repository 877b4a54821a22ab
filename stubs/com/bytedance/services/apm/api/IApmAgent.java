// Stand-in for the APM SDK's agent interface (performance monitoring, served by no registry): where
// ApmReporter hands its reports.
package com.bytedance.services.apm.api;

import org.json.JSONObject;

public interface IApmAgent {
    void monitorStatusAndDuration(String serviceName, int duration, JSONObject category, JSONObject extra);

    void monitorDuration(String serviceName, JSONObject category, JSONObject metric);

    void monitorStatusRate(String event, int status, JSONObject category);

    void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extra);

    void monitorLog(String tag, JSONObject log);
}
