/*
 * Decorates an InitCallback so that each result is first passed to the wrapped callback, then
 * logged. It then reports an sdk_init monitor event and sends a game_initialize log. The reported
 * cost is measured from start, a millisecond timestamp supplied by the creator. wrap prevents an
 * existing wrapper from being wrapped again.
 */
package com.bytedance.ttgame.tob.common.host.main

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.base.api.monitor.GBSDKMonitor
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

import org.json.JSONObject

class InitCallbackWrapper(private val callback: InitCallback?, private val start: Long) : InitCallback {

    /**
     * runCatching swallows any failure from building the JSON or sending the log, so reporting
     * never throws back into the callback path.
     */
    private fun sendInitEvent(isSuccess: Boolean, errorCode: Int, errorMsg: String, cost: Int) {
        runCatching {
            val params = JSONObject().apply {
                put("result", if (isSuccess) "success" else "fail")
                put("fail_status", errorCode)
                put("fail_msg", errorMsg)
                put("cost_time", cost)
            }
            CommonCoreData.getInstance().sendLog("game_initialize",params)
        }
    }

    companion object {
        private const val TAG = "InitCallbackWrapper"
        /**
         * Returning an existing wrapper unchanged keeps its original start time and avoids sending
         * duplicate events. A null callback yields null, so nothing is reported at all.
         */
        fun wrap(callback: InitCallback?, start: Long): InitCallback? {
            if (callback is InitCallbackWrapper){
                return callback
            }
            return callback?.let { InitCallbackWrapper(callback, start) }
        }
    }

    /**
     * Elapsed time is read twice, so the monitor cost and cost_time can differ by a few
     * milliseconds. With start 1000 and a current time of 1250, the monitor cost is 250.0 and
     * cost_time is 250. A null errorMessage is sent as "".
     */
    override fun onFailed(errorCode: Int, errorMessage: String?) {
        callback?.onFailed(errorCode, errorMessage)
        ALogger.i(TAG, "InitCallbackWrapper.onFailed $errorCode$errorMessage")
        GBSDKMonitor.monitorEvent("sdk_init", mapOf("result_type" to "0"), mapOf<CharSequence, Double>("cost" to (System.currentTimeMillis()- start).toDouble()))
        sendInitEvent(false, errorCode, errorMessage ?: "", (System.currentTimeMillis()- start).toInt())
    }

    /**
     * Reports result_type "1" and a zero error code, where onFailed reports "0".
     */
    override fun onSuccess() {
        callback?.onSuccess()
        ALogger.i(TAG, "InitCallbackWrapper.onSuccess ")
        GBSDKMonitor.monitorEvent("sdk_init", mapOf("result_type" to "1"), mapOf<CharSequence, Double>("cost" to (System.currentTimeMillis()- start).toDouble()))
        sendInitEvent(true, 0, "", (System.currentTimeMillis()- start).toInt())
    }
}
