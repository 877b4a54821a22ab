/*
 * Implemented by EventReporter, which passes all four arguments unchanged to IMonitorService's
 * JSON monitorEvent.
 */
package com.bytedance.ttgame.tob.common.host.api.event;

import org.json.JSONObject;

/**
 * Where the game and the SDK's modules report their events (GBCommonSDK.getEventReporter()).
 */
public interface IEventReporter {
    void report(String service, JSONObject category, JSONObject metric, JSONObject extra);
}
