/*
 * Implements IMonitorService by forwarding each call unchanged to a host singleton. Logging,
 * event, API-error, SLA and switch queries go to MonitorLogger.instance, and ensureNotReachHere
 * goes to ErrorReporter.instance. Every method first hands PatchProxy.proxy its arguments in
 * declaration order, along with this object, the shared changeQuickRedirect and a fixed id string.
 * A non-null answer means the call has been taken over, so the method returns at once without
 * reaching the singleton. The class holds no state of its own besides that companion field.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.monitor

import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import jaldalix.common.host.ErrorReporter
import jaldalix.common.host.MonitorLogger
import org.json.JSONObject

class MonitorService : IMonitorService {
    override fun monitorCommonLog(logType: String?, logExtr: JSONObject?) {
        // Every method below follows the same pattern. The argument array order must match the
        // parameter list, and each method passes its own id string, so adding or reordering
        // parameters changes what PatchProxy receives.
        if (PatchProxy.proxy(arrayOf<Any?>(logType, logExtr), this, changeQuickRedirect, false, "897701d754f0bcffa0f654f331eed6db") != null) {
            return
        }
        MonitorLogger.instance.monitorCommonLog(logType, logExtr)
    }

    override fun monitorEvent(
        serviceName: String?, category: JSONObject?,
        metric: JSONObject?, logExtr: JSONObject?
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(serviceName, category, metric, logExtr), this, changeQuickRedirect, false, "a95638c9590593261e0264f37dbbc612") != null) {
            return
        }
        MonitorLogger.instance.monitorEvent(serviceName, category, metric, logExtr)
    }

    /**
     * In this overload the category and metric maps go as they are to the matching MonitorLogger
     * overload and are not turned into JSONObject here.
     */
    override fun monitorEvent(
        serviceName: String?, category: Map<String, String>?,
        metric: Map<String, Double>?, logExtr: JSONObject?
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(serviceName, category, metric, logExtr), this, changeQuickRedirect, false, "1c4b592c43356e92db7aef540a3542b6") != null) {
            return
        }
        MonitorLogger.instance.monitorEvent(serviceName, category, metric, logExtr)
    }

    override fun monitorApiError(duration: Long, sendTime: Long, sendUrl: String?, sendIp: String?, traceCode: String?, status: Int, extJson: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(duration, sendTime, sendUrl, sendIp, traceCode, status, extJson), this, changeQuickRedirect, false, "a48329566f3f743b676adafc6bb32e80") != null) {
            return
        }
        MonitorLogger.instance.monitorApiError(duration, sendTime, sendUrl, sendIp, traceCode, status, extJson)
    }

    override fun monitorSLA(sendDuration: Long, sendTime: Long, sendUrl: String?, sendIp: String?, traceCode: String?, status: Int, extJson: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any?>(sendDuration, sendTime, sendUrl, sendIp, traceCode, status, extJson), this, changeQuickRedirect, false, "ee510a5c92091dfde80be5ae11709a45") != null) {
            return
        }
        MonitorLogger.instance.monitorSLA(sendDuration, sendTime, sendUrl, sendIp, traceCode, status, extJson)
    }

    /**
     * Unlike the other methods, this one reports through ErrorReporter, passing message, type and
     * throwable as given.
     */
    override fun ensureNotReachHere(message: String, type: String?, throwable: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(message, type, throwable), this, changeQuickRedirect, false, "2c076b0338d7b3bd53a7fcfee68aecc8") != null) {
            return
        }
        ErrorReporter.instance.reportException(message, type, throwable)
    }

    override fun getLogTypeSwitch(name: String): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(name), this, changeQuickRedirect, false, "a23ec326ef157f735049e1b7e5c791a8")
        if (result != null) {
            // The redirected value must be a non-null Boolean, or this cast throws.
            return result.result as Boolean
        }
        return MonitorLogger.instance.getLogTypeSwitch(name)
    }

    companion object {
        // Hotfix redirect consulted by PatchProxy
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
