/*
 * Declares the channel service contract. init reports through an onSuccess lambda or an onError
 * lambda with a nullable code and message, and preInit reports a nullable Boolean and message. The
 * remaining methods expose prepare, interceptor, network and version hooks.
 */
package com.bytedance.ttgame.tob.common.host.channel.api

import android.app.Activity
import android.content.Context
import android.util.Pair
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.common.host.base.api.core.InitInterceptor
import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface IChannel : IService {
    fun init(activity: Activity,
             onSuccess: () -> Unit,
             onError: (Int?, String?) -> Unit)

    fun preInit(activity: Activity, callback: (Boolean?, String?) -> Unit)

    fun onPrepareSuccess(context: Context)

    fun registerInitInterceptor(interceptor: InitInterceptor)

    fun getNetUtils(): IPluginContext.NetUtils

    fun getChannelVersion(): Pair<String, Int>
}
