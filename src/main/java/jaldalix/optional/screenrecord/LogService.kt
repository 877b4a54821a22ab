/*
 * One sink call per line, with level, tag, message and an optional throwable.
 */
package jaldalix.optional.screenrecord

/**
 * Where the recorder's log lines go.
 */
interface LogService {
    enum class LogLevel { DEBUG, INFO, WARN, ERROR }

    fun log(level: LogLevel, tag: String, msg: String, throwable: Throwable?)
}
