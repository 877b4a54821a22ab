/*
 * Gives the recorder's logging one LogService that forwards to ALogger, along with the SDK event
 * reporter and the applog device id. The device id is looked up again on each call.
 */
package jaldalix.optional.screenrecord

import com.bytedance.ttgame.tob.common.host.api.event.IEventReporter
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.main.event.EventReporter
import jaldalix.common.host.ServiceManager

/**
 * The SDK parts the recorder's logger reports to: the SDK's event reporter, the device id from
 * applog, and the SDK's logger.
 */
object ServiceLocator {
    private val logService = object : LogService {
        override fun log(level: LogService.LogLevel, tag: String, msg: String, throwable: Throwable?) {
            when (level) {
                LogService.LogLevel.DEBUG -> ALogger.d(tag, msg)
                LogService.LogLevel.INFO -> ALogger.i(tag, msg)
                // ALogger has no warn level; a warning is logged as an error.
                else -> if (throwable == null) ALogger.e(tag, msg) else ALogger.e(tag, msg, throwable)
            }
        }
    }

    fun getEventReporter(): IEventReporter? = EventReporter

    /**
     * Empty when applog is not registered or has no device id yet.
     */
    fun getDeviceId(): String = ServiceManager.getService(IAppLogService::class.java)?.did ?: ""

    /**
     * Always returns the same non-null instance, despite the nullable type.
     */
    fun getLogService(): LogService? = logService
}
