package jaldalix.common.host

import android.content.Context

/**
 * The SDK's prepare step: tells the lifecycle services "prepare", then reports the SDK prepared.
 */
class PrepareTask private constructor() {
    companion object {
        private const val LIFECYCLE_PREPARE = "prepare"

        @JvmStatic
        val instance = PrepareTask()
    }

    /**
     * canForceUpdate says whether the channel can run a forced update; it is asked only when an
     * update is due.
     */
    fun start(context: Context, canForceUpdate: () -> Boolean, onPrepared: () -> Unit) {
        ServiceManager.initServices(context, LIFECYCLE_PREPARE, true)
        onPrepared()
    }
}
