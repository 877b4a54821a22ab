/*
 * Exposes authorization as an optional service. authorize checks the auth switch held by the core
 * data service. If the switch is on, it hands the activity, scope and callback to the shared
 * AwemeAuthManager instance, which onPrepare initializes. The return code only says whether the
 * request was passed on; the outcome reaches the caller through the callback.
 */
package com.bytedance.ttgame.tob.optional.aweme.impl

import android.app.Activity
import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback
import jaldalix.common.host.ServiceManager
import jaldalix.optional.aweme.AwemeAuthManager

class AwemeService:AbsOptionalService(),IAwemeService {



    override fun authorize(activity: Activity, scope: String, awemeAuthCallback: AwemeAuthCallback):Int{

        ALogger.i(TAG, "authorize $activity $scope $awemeAuthCallback")

        // 1: not supported, auth switch is off
        if(!ServiceManager.getService(ICoreDataService::class.java).awemeAuthSwitch) {
            return 1
        }

        AwemeAuthManager.getInstance().authorize(activity,scope,awemeAuthCallback)

        // Returns 0 as soon as the request is handed to the manager, not when authorization
        // succeeds.
        return 0
    }

    override fun getMinHostVersionCode(): Int {
        return 20600
    }

    override fun getVersionCode(): Int {
        return 20600
    }

    override fun getVersionName(): String {
        return "2.0.6.0"
    }

    /**
     * Runs the base preparation first, then initializes the manager instance that authorize later
     * forwards requests to.
     */
    override fun onPrepare(context: Context) {
        super.onPrepare(context)
        AwemeAuthManager.getInstance().init()
    }

    companion object {
        private const val TAG = "AwemeService"
    }

}
