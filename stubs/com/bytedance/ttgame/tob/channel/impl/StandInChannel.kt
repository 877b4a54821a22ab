// Stand-in for a platform's channel module (the platform's sign-in service, not part of this SDK):
// a channel whose preInit and init always succeed, so the SDK's start runs through it.
package com.bytedance.ttgame.tob.channel.impl

import android.app.Activity
import android.content.Context
import android.util.Pair
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.common.host.base.api.core.InitInterceptor
import com.bytedance.ttgame.tob.common.host.channel.api.IChannel

class StandInChannel : IChannel {
    private val interceptors = ArrayList<InitInterceptor>()
    private val netUtils = object : IPluginContext.NetUtils {}

    override fun init(activity: Activity, onSuccess: () -> Unit, onError: (Int?, String?) -> Unit) {
        onSuccess()
    }

    override fun preInit(activity: Activity, callback: (Boolean?, String?) -> Unit) {
        callback(true, null)
    }

    override fun onPrepareSuccess(context: Context) {
    }

    override fun registerInitInterceptor(interceptor: InitInterceptor) {
        interceptors.add(interceptor)
    }

    override fun getNetUtils(): IPluginContext.NetUtils = netUtils

    override fun getChannelVersion(): Pair<String, Int> = Pair("1.0.0", 1)
}
