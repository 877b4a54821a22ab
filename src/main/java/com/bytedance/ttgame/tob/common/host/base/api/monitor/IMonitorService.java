/*
 * Interface only, built as MonitorService. monitorEvent comes in two forms that carry the same
 * data: JSON objects, used by EventReporter, or String-keyed maps, used by GBSDKMonitor, which
 * passes null as logExtr. monitorApiError and monitorSLA share one signature of timing, target,
 * trace code, status and extra JSON.
 */
package com.bytedance.ttgame.tob.common.host.base.api.monitor;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

import java.util.Map;

/**
 * The SDK's monitoring: common logs, events, API errors and SLA, unexpected paths.
 */
public interface IMonitorService extends IService {
    void monitorCommonLog(String logType, JSONObject logExtr);

    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject logExtr);

    void monitorEvent(String serviceName, Map<String, String> category, Map<String, Double> metric, JSONObject logExtr);

    void monitorApiError(long duration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson);

    void monitorSLA(long sendDuration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson);

    void ensureNotReachHere(String message, String type, Throwable throwable);

    boolean getLogTypeSwitch(String name);
}
