/*
 * Callers may use either name of each pair, but an implementer that overrides neither name leaves
 * the two defaults calling each other until the stack overflows. setConfig, getOutputPath, prepare
 * and start have no default and must be written.
 */
package jaldalix.optional.screenrecord

import android.app.Activity
import android.app.Application

/**
 * One recording engine: prepare, start, stop. The two recorders name five of the calls each their
 * own way; every pair below defaults to its partner, so each recorder overrides one name of a pair
 * and either name reaches it.
 */
interface RecordController {
    fun setConfig(config: RecordConfig)

    fun getOutputPath(): String

    fun prepare(activity: Activity, callback: RecordCallback)

    fun start()

    fun stop(activity: Activity): Unit = stopRecording(activity)

    fun stopRecording(activity: Activity): Unit = stop(activity)

    /** Milliseconds recorded so far. */
    fun getRecordedDuration(): Long = getRecordTimeMillis()

    fun getRecordTimeMillis(): Long = getRecordedDuration()

    fun getTimeRange(): TimeRange = getRecordTimeRange()

    /**
     * Each default returns its partner's type as its own, so TimeRange and RecordTimeRange must be
     * the same type, e.g. one an alias of the other.
     */
    fun getRecordTimeRange(): RecordTimeRange = getTimeRange()

    fun isSupported(app: Application): Boolean = isDeviceSupported(app)

    fun isDeviceSupported(app: Application): Boolean = isSupported(app)

    /** Debug output: a toast with the file, and the files kept in external app storage. */
    fun setDebugEnabled(enabled: Boolean): Unit = setUseExternalStorage(enabled)

    fun setUseExternalStorage(useExternal: Boolean): Unit = setDebugEnabled(useExternal)
}
