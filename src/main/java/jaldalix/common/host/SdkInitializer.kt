/*
 * Drives the SDK's start through the platform channel that the function set with setChannelLoader
 * returns. Without a loader, or when it returns null, init fails at once with ERROR_NO_CHANNEL.
 * Each failure path reports through the wrapped callback with its own negative code and leaves the
 * SDK state unchanged.
 */
package jaldalix.common.host

import android.app.Activity
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.channel.api.IChannel
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.main.InitCallbackWrapper

/**
 * Runs GBCommonSDK.init: the platform channel's preInit, then its init; on success the lifecycle
 * services get "init" and the SDK counts as initialised.
 */
class SdkInitializer private constructor() {
    companion object {
        private const val TAG = "SdkInitializer"
        private const val LIFECYCLE_INIT = "init"
        const val ERROR_NO_CHANNEL = -1
        const val ERROR_PRE_INIT = -2
        const val ERROR_INIT = -3

        @JvmStatic
        val instance = SdkInitializer()
    }

    @Volatile
    private var channelLoader: ((String) -> IChannel?)? = null

    fun setChannelLoader(loader: (String) -> IChannel?) {
        channelLoader = loader
    }

    fun init(activity: Activity, callback: InitCallback?) {
        // The current wall time is handed to the wrapper as init begins, before any channel work.
        val cb = InitCallbackWrapper.wrap(callback, System.currentTimeMillis())
        val channel = channelLoader?.invoke("init")
        if (channel == null) {
            ALogger.e(TAG, "init failed: no channel is registered")
            cb?.onFailed(ERROR_NO_CHANNEL, "no channel is registered")
            return
        }
        channel.preInit(activity) { ok, msg ->
            if (ok != true) {
                // The message from preInit is passed on as it is, and channel.init is never
                // called.
                cb?.onFailed(ERROR_PRE_INIT, msg)
                return@preInit
            }
            channel.init(activity, {
                // Lifecycle services hear init before the state becomes INITIALIZED, so a
                // service's init handler still sees the SDK as not initialised. The caller's
                // onSuccess comes next, and the force-update check runs last.
                ServiceManager.initServices(activity, LIFECYCLE_INIT, true)
                SdkStateManager.instance.setState(SdkStateManager.State.INITIALIZED)
                cb?.onSuccess()
                PrepareTask.instance.checkForceUpdate(activity)
            }, { code, message ->
                cb?.onFailed(code ?: ERROR_INIT, message)
            })
        }
    }
}
