/*
 * Keeps the MediaProjectionManager, the consent result Intent and the MediaProjection made from it
 * in one process-wide object. init fills them, and release stops and clears the projection and the
 * result.
 */
package jaldalix.optional.screenrecord

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager

/**
 * The screen capture the user granted on the consent page: its result and the projection made
 * from it. A grant serves one recording; release drops both.
 */
object ScreenCaptureHolder {
    var manager: MediaProjectionManager? = null
        private set
    var resultData: Intent? = null
        private set
    var mediaProjection: MediaProjection? = null
        private set

    /** With a consent result, makes the projection from it; without, only finds the service. */
    fun init(app: Application, data: Intent?) {
        manager = app.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager?
        if (data == null || data === resultData && mediaProjection != null) {
            return
        }
        resultData = data
        // On failure the result stays stored while the projection is null, so the same result is
        // tried again on the next init.
        mediaProjection = try {
            manager?.getMediaProjection(Activity.RESULT_OK, data)
        } catch (e: RuntimeException) {
            // A stale or foreign result, or no foreground service of the projection type (API 34+).
            ScreenRecordLogger.logError("getMediaProjection failed", e)
            null
        }
    }

    fun release() {
        try {
            mediaProjection?.stop()
        } catch (e: RuntimeException) {
            ScreenRecordLogger.logError("projection stop failed", e)
        }
        mediaProjection = null
        // The manager is kept and only the grant is dropped, so the next projection needs a new
        // consent result.
        resultData = null
    }
}
