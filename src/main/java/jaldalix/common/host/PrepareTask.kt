/*
 * Singleton that runs the prepare lifecycle step and remembers the caller's force-update
 * predicate. start must run before checkForceUpdate can ever show anything, since until then the
 * predicate answers false.
 */
package jaldalix.common.host

import android.content.Context
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast

/**
 * The SDK's prepare step: tells the lifecycle services "prepare", then reports the SDK prepared.
 * It also keeps the force-update check, which can only run once the channel is initialised.
 */
class PrepareTask private constructor() {
    companion object {
        private const val LIFECYCLE_PREPARE = "prepare"

        @JvmStatic
        val instance = PrepareTask()
    }

    /**
     * Volatile because start sets it and checkForceUpdate may read it on another thread.
     */
    @Volatile
    private var canForceUpdate: () -> Boolean = { false }

    /**
     * canForceUpdate says whether the channel can run a forced update; it is asked only when an
     * update is due.
     */
    fun start(context: Context, canForceUpdate: () -> Boolean, onPrepared: () -> Unit) {
        this.canForceUpdate = canForceUpdate
        // onPrepared runs only after initServices returns, on the calling thread.
        ServiceManager.initServices(context, LIFECYCLE_PREPARE, true)
        onPrepared()
    }

    /** Tells the player to restart when the host settings list plugins that must be updated. */
    fun checkForceUpdate(context: Context) {
        val settings = ForceUpdateSettings.load()
        // The list check comes first, so canForceUpdate is called only when some plugin needs
        // updating.
        if (!settings.updatePluginList.isNullOrEmpty() && canForceUpdate()) {
            CustomToast.showToast(context, settings.pluginUpdateHints)
        }
    }
}
