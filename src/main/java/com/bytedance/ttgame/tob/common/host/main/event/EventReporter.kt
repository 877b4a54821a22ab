/*
 * A single object passes every event to IMonitorService, looked up anew on each report.
 */
package com.bytedance.ttgame.tob.common.host.main.event

import com.bytedance.ttgame.tob.common.host.api.event.IEventReporter
import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService
import jaldalix.common.host.ServiceManager
import org.json.JSONObject

/**
 * The one event reporter that GBCommonSDK.getEventReporter() hands out: events go to the SDK's
 * monitoring.
 */
object EventReporter : IEventReporter {
    override fun report(service: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {
        // With no monitor service registered, the safe call drops the event silently; null JSON
        // arguments pass through unchanged.
        ServiceManager.getService(IMonitorService::class.java)?.monitorEvent(service, category, metric, extra)
    }
}
