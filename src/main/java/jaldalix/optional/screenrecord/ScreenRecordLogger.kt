/*
 * Wraps event reporting, leveled logging and a few file helpers for screen recording. Reports are
 * built as JSON objects and handed to the event reporter from ServiceLocator. Log calls go to the
 * log service with a tag built from the module. When either lookup returns null, nothing is sent,
 * apart from the debug log that reportEvent always attempts. Every method except floorToMultiple
 * first offers the call to PatchProxy and returns early when a patch handles it.
 */
package jaldalix.optional.screenrecord

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import jaldalix.optional.screenrecord.LogService.LogLevel
import java.io.File
import org.json.JSONObject

/*
* 屏幕录制的日志与事件上报封装
*/

object ScreenRecordLogger {
    /**
     * Handed to each PatchProxy.proxy call below, which uses it to decide whether a patch replaces
     * the method.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Sends one debug event. payload maps event to status, customInfo always holds reason_code,
     * and extraInfo holds reason and bdreplay_version only when reason is non-null. extra is only
     * logged, never reported. For example, reportEvent("start", true) reports {"start":true},
     * {"reason_code":0} and {}.
     */
    fun reportEvent(
        event: String,
        status: Any,
        reason: String? = null,
        extra: String? = null,
        reasonCode: Int = 0
    ) {
        if (PatchProxy.proxy(arrayOf(event, status, reason, extra, reasonCode), this, changeQuickRedirect, false, "f8bd9deb5387f5321b802414b1470aad") != null) {
            return
        }
        val payload = JSONObject().apply {
            put(event, status)
        }
        val extraInfo = JSONObject().apply {
            if (reason != null) {
                put("reason", reason)
                put("bdreplay_version", "1.0")
            }
        }
        val customInfo = JSONObject().apply {
            put("reason_code", reasonCode)
        }
        // With no event reporter nothing is sent, but the debug log below still runs.
        ServiceLocator.getEventReporter()?.report("screenrecord-debug", payload, customInfo, extraInfo)
        logDebugTagged("event: $event, status: $status, reason: $reason, extra: $extra, reasonCode: $reasonCode")
    }

    /**
     * Reports a service status. statusInfo holds status, detailInfo copies info or is empty when
     * info is null, and deviceInfo always carries the device id and bdreplay_version.
     */
    fun reportService(service: String, status: Any, info: Map<String, Any>? = null) {
        if (PatchProxy.proxy(arrayOf(service, status, info), this, changeQuickRedirect, false, "c3f44a4c5c52e901a3e167b29a295684") != null) {
            return
        }
        val statusInfo = JSONObject().apply {
            put("status", status)
        }
        val deviceInfo = JSONObject().apply {
            put(
                "device_id",
                ServiceLocator.getDeviceId()
            )
            put("bdreplay_version", "1.0")
        }
        val detailInfo = JSONObject(info ?: emptyMap<String, Any>())
        ServiceLocator.getEventReporter()
            ?.report(service, statusInfo, detailInfo, deviceInfo)
    }

    /**
     * Only debug output is gated by ScreenRecorder.debugEnabled; info, warn and error log whenever
     * a log service exists. The tag is screenrecord-debug_ followed by module, so a null module
     * gives screenrecord-debug_null.
     */
    fun logDebug(msg: String, throwable: Throwable? = null, module: String? = null) {
        if (PatchProxy.proxy(arrayOf(msg, throwable, module), this, changeQuickRedirect, false, "5420cd14dc4980b0443258debbc1498a") != null) {
            return
        }
        if (ScreenRecorder.debugEnabled) {
            ServiceLocator.getLogService()?.let {
                it.log(
                    LogLevel.DEBUG,
                    "screenrecord-debug_$module",
                    msg,
                    throwable
                )

            }
        }
    }

    /**
     * Takes no throwable and forwards with the module prefixed. The info, warn and error Tagged
     * variants below follow the same pattern.
     */
    fun logDebugTagged(msg: String, module: String? = null) {
        if (PatchProxy.proxy(arrayOf(msg, module), this, changeQuickRedirect, false, "35a4d0862cd3ae41b73749a098f1cd88") != null) {
            return
        }
        logDebug(msg, module = "screenrecord-debug_$module")
    }

    fun logInfo(msg: String, throwable: Throwable? = null, module: String? = null) {
        if (PatchProxy.proxy(arrayOf(msg, throwable, module), this, changeQuickRedirect, false, "46e683a1a78f9703676d4a8bc0b33611") != null) {
            return
        }
        ServiceLocator.getLogService()?.let {
            it.log(
                LogLevel.INFO,
                "screenrecord-debug_$module", msg,
                throwable
            )

        }
    }

    fun logInfoTagged(msg: String, module: String? = null) {
        if (PatchProxy.proxy(arrayOf(msg, module), this, changeQuickRedirect, false, "20cedfd6e8e5452c3040b8b0d209f641") != null) {
            return
        }
        logInfo(msg, module = "screenrecord-debug_$module")
    }

    fun logWarn(msg: String, throwable: Throwable? = null, module: String? = null) {
        if (PatchProxy.proxy(arrayOf(msg, throwable, module), this, changeQuickRedirect, false, "c6626c1a0fa0c2d31f0d2e3270dca54f") != null) {
            return
        }
        ServiceLocator.getLogService()?.let {
            it.log(
                LogLevel.WARN,
                "screenrecord-debug_$module",
                msg,
                throwable
            )

        }
    }

    fun logWarnTagged(msg: String, module: String? = null) {
        if (PatchProxy.proxy(arrayOf(msg, module), this, changeQuickRedirect, false, "0dd7e524671371c2b29c27f3b9315164") != null) {
            return
        }
        logWarn(msg, module = "screenrecord-debug_$module")
    }

    fun logError(msg: String, throwable: Throwable? = null, module: String? = null) {
        if (PatchProxy.proxy(arrayOf(msg, throwable, module), this, changeQuickRedirect, false, "e744ee0bae93cbf44020cfbd2de520b2") != null) {
            return
        }
        ServiceLocator.getLogService()?.let {
            it.log(
                LogLevel.ERROR,
                "screenrecord-debug_$module",
                msg,
                throwable
            )
        }
    }

    fun logErrorTagged(msg: String, module: String? = null) {
        if (PatchProxy.proxy(arrayOf(msg, module), this, changeQuickRedirect, false, "58549fc68df1b6dd0f1c5edf86a5067d") != null) {
            return
        }
        logError(msg, module = "screenrecord-debug_$module")
    }

    fun deleteFile(file: File?) {
        if (PatchProxy.proxy(arrayOf(file), this, changeQuickRedirect, false, "db08e101550181d3bbb447dcd361b5df") != null) {
            return
        }
        // Null, missing and directory paths are left alone. The result of delete is discarded, so
        // a failed delete is not reported.
        if (file != null && file.isFile && file.exists()) {
            file.delete()
        }
    }

    fun deleteDirectory(path: String) {
        if (PatchProxy.proxy(arrayOf(path), this, changeQuickRedirect, false, "7fc05c1eea35d01426b656fe00bff2fa") != null) {
            return
        }
        val dir = File(path)
        // A missing path or a plain file is ignored.
        if (dir.exists() && dir.isDirectory) {
            // Contents are removed depth first, because File.delete fails on a non-empty
            // directory. The directory itself is deleted only after its children.
            dir.listFiles().forEach { file ->
                if (file.isDirectory) {
                    deleteDirectory(file.absolutePath)
                } else {
                    file.delete()
                }
            }
            dir.delete()
        }
    }

    /**
     * Rounds n toward zero to a multiple of multiple using integer division. For example, 1081 and
     * 16 give 67 * 16 = 1072, and -5 and 4 give -4. A multiple of 0 throws ArithmeticException.
     */
    fun floorToMultiple(n: Int, multiple: Int): Int {
        return (n / multiple) * multiple
    }
}
