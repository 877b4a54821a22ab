/*
 * Holds one process-wide State that setState writes and isInitialized reads; setState accepts any
 * value in any order without looking at the current one.
 */
package jaldalix.common.host

/**
 * Where the SDK is in its start: prepared by GBCommonSDK.onCreate, initialised by a successful
 * GBCommonSDK.init.
 */
class SdkStateManager private constructor() {
    enum class State { IDLE, PREPARED, INITIALIZED }

    companion object {
        @JvmStatic
        val instance = SdkStateManager()
    }

    // Read from any thread.
    @Volatile
    var state = State.IDLE
        private set

    val isInitialized: Boolean
        get() = state == State.INITIALIZED

    fun setState(state: State) {
        this.state = state
    }
}
