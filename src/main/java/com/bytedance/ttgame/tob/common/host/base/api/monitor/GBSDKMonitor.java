package com.bytedance.ttgame.tob.common.host.base.api.monitor;

import java.util.HashMap;
import java.util.Map;

import jaldalix.common.host.ServiceManager;

/**
 * The SDK's own shortcut to IMonitorService.monitorEvent.
 */
public class GBSDKMonitor {
    /**
     * Fetches IMonitorService on each call and passes the event to its Map overload with no extra
     * log. With no service registered, the event is dropped.
     */
    public static void monitorEvent(String serviceName, Map<String, String> category, Map<CharSequence, Double> metric) {
        IMonitorService monitor = ServiceManager.getService(IMonitorService.class);
        if (monitor == null) {
            return;
        }
        // Metric keys become Strings through toString. A null metric stays null, and two keys with
        // the same text leave only the later one in iteration order.
        Map<String, Double> metricByName = null;
        if (metric != null) {
            metricByName = new HashMap<>();
            for (Map.Entry<CharSequence, Double> entry : metric.entrySet()) {
                metricByName.put(entry.getKey().toString(), entry.getValue());
            }
        }
        monitor.monitorEvent(serviceName, category, metricByName, null);
    }
}
