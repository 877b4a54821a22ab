/*
 * Serves as the host-side entry point for the GBCommonApi and IPluginContext calls. It answers
 * some calls itself through CommonCoreData, SdkStateManager and ServiceManager, and forwards
 * channel-specific calls to an IChannel service that it looks up lazily. prepare sets up the
 * framework, core data, services and startup task. It then hands SdkInitializer a channel loader
 * and starts PrepareTask, whose completion callback sets the state to PREPARED. realChannel is the
 * only cached state. Calls made while no channel service can be found return null or a default
 * value and log an error.
 */
package com.bytedance.ttgame.tob.common.host.main

import android.app.Activity
import android.content.Context
import android.util.Pair

import com.bytedance.ttgame.tob.common.host.api.GBCommonApi
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.api.event.IEventReporter
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.common.host.base.api.core.InitInterceptor
import com.bytedance.ttgame.tob.common.host.base.api.monitor.GBSDKMonitor
import com.bytedance.ttgame.tob.common.host.base.api.service.Public
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.common.host.channel.api.IChannel
import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.main.event.EventReporter
import com.bytedance.ttgame.tob.framework.service.annotation.IService

import jaldalix.common.host.HostInitializer
import jaldalix.common.host.PrepareTask
import jaldalix.common.host.SdkInitializer
import jaldalix.common.host.SdkStateManager
import jaldalix.common.host.ServiceManager
import jaldalix.common.host.StartupTask

class BaseChannel : GBCommonApi, IPluginContext{

    companion object {
        private const val TAG = "BaseChannel"
    }

    /**
     * Marked volatile so that a write made inside the synchronized block is seen by threads doing
     * the unlocked first null check. Once it is non-null it is never cleared. While the lookup
     * keeps returning null, every call retries it.
     */
    @Volatile
    private var realChannel: IChannel? = null

    /**
     * Returns the cached channel, or looks it up once under a double-checked lock. With shouldInit
     * set and the SDK not yet initialized, it returns null without any lookup. methodName is used
     * only in log messages.
     */
    private fun tryReLoadRealChannel(methodName: String, shouldInit: Boolean = false): IChannel? {
        if (shouldInit && !SdkStateManager.instance.isInitialized){
            ALogger.e(TAG, "Sdk has not init, please make sure init sdk successfully, now invoke $methodName")
            return null
        }
        if (realChannel == null) {
            synchronized(this) {
                if (realChannel == null) {
                    realChannel = ServiceManager.getService(IChannel::class.java)
                    if (realChannel == null) {
                        ALogger.e(TAG, "realChannel is still none, please check plugin state, now invoke $methodName")
                    }
                }
            }
        }
        return realChannel
    }


    override fun <T : IService> getService(clazz: Class<T>): T? {
        // only services marked as @Public are exposed
        return if (clazz.getAnnotation(Public::class.java) != null) {
            ServiceManager.getService(clazz)
        } else null
    }

    override fun init(activity: Activity, callback: InitCallback?) {
        SdkInitializer.instance.init(activity, callback)
    }

    override fun isInited(): Boolean {
        return SdkStateManager.instance.isInitialized
    }

    /**
     * Runs the setup steps in this fixed order on the calling thread. The logged and monitored
     * cost covers only the time until the end of this method, so PrepareTask callbacks that run
     * later are not counted.
     */
    override fun prepare(context: Context) {
        val start = System.currentTimeMillis()
        FrameworkInit.init(context)
        CommonCoreData.getInstance().init(context)
        ServiceManager.initServices(context, "application_create", true)
        HostInitializer.init(context)
        StartupTask.run()
        // SdkInitializer supplies the method name. This loader does not apply the initialization
        // gate.
        SdkInitializer.instance.setChannelLoader{
            tryReLoadRealChannel(it)
        }
        // first lambda: whether the channel is available for force update; second: called once prepared
        PrepareTask.instance.start(context, {
            tryReLoadRealChannel("forceUpdate", true) != null
        }, {
            // If the channel is missing, onPrepareSuccess is skipped, but the state still becomes
            // PREPARED.
            tryReLoadRealChannel("onPrepareSuccess")?.onPrepareSuccess(context)
            SdkStateManager.instance.setState(SdkStateManager.State.PREPARED)
        })

        CommonCoreData.getInstance().sendLog("game_launch",null)
        ALogger.i(TAG, "prepare:" + (System.currentTimeMillis()- start))
        GBSDKMonitor.monitorEvent("prepare",null, mapOf<CharSequence, Double>("cost" to (System.currentTimeMillis()- start).toDouble()))
    }

    override fun registerInitInterceptor(interceptor: InitInterceptor) {
        tryReLoadRealChannel("registerInitInterceptor")?.registerInitInterceptor(interceptor)
    }

    override fun setGameActivity(activity: Activity?) {
        CommonCoreData.getInstance().setGameActivity(activity)
    }

    override fun setUserId(userId: String) {
        CommonCoreData.getInstance().setUserId(userId)
    }

    override fun getChannelVersion(): Pair<String, Int> {
        // Falls back to ("", 0) when no channel is available.
        return tryReLoadRealChannel("getChannelVersion")?.getChannelVersion() ?: Pair<String,Int>("",0)
    }

    override fun getEventReporter(): IEventReporter {
        ALogger.i(TAG, "getEventReporter")
        return EventReporter
    }

    override fun getNetUtils(): IPluginContext.NetUtils? {
        return tryReLoadRealChannel("getNetUtils")?.getNetUtils()
    }

    override fun getPackageChannel(): String {
        // Relies on ICoreDataService being registered. A null lookup makes the cast throw instead
        // of returning a value.
        val value = (ServiceManager.getService(ICoreDataService::class.java) as ICoreDataService).packageChannel
        ALogger.i(TAG, "getPackageChannel return $value")
        return value
    }

    override fun getApkAttribution(): String {
        val value = (ServiceManager.getService(ICoreDataService::class.java) as ICoreDataService).apkAttribution
        ALogger.i(TAG, "getApkAttribution return $value")
        return value
    }

}
