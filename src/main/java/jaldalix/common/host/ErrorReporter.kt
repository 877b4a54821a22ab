/*
 * Forwards to EnsureUtils.reportException with type 0, prefixing the message with the type when
 * one is given: type "net" and message "timeout" send "net: timeout".
 */
package jaldalix.common.host

/**
 * Reports exceptions that should never happen through EnsureUtils' handler.
 */
class ErrorReporter private constructor() {
    companion object {
        @JvmStatic
        val instance = ErrorReporter()
    }

    fun reportException(message: String, type: String?, throwable: Throwable) {
        EnsureUtils.reportException(0, throwable, if (type == null) message else "$type: $message", false)
    }
}
