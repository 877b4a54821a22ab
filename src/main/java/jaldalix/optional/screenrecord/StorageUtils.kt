/*
 * Reports the free bytes on the data partition through StatFs, and returns 0 when StatFs rejects
 * the path.
 */
package jaldalix.optional.screenrecord

import android.os.Environment
import android.os.StatFs

/**
 * Free space where the recordings are written (the app's data partition).
 */
object StorageUtils {
    @JvmStatic
    fun getAvailableSpace(): Long = try {
        StatFs(Environment.getDataDirectory().path).availableBytes
    } catch (e: IllegalArgumentException) {
        // StatFs throws for a path it cannot read; no space known means none to record into.
        0L
    }
}
