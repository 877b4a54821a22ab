/*
 * A Binder the consent page calls back into: onTransact reads the user's answer and moves it to
 * the main thread, where onConsent sets up the media projection, reports the prepare result and
 * starts the recorder. start then opens a VideoFrameSource, mirrors the screen into its input
 * surface through a virtual display, and runs a thread that drains encoded video until release
 * clears the running flag. release stops that thread, frees the display, and closes the file and
 * the projection. An attached activity only supplies the screen density.
 */
package jaldalix.optional.screenrecord

import android.app.Activity
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import java.io.File
import java.io.IOException

/**
 * The screen recorder's side of the capture: the consent page hands the user's answer back
 * through this binder, and on consent the screen is mirrored into the encoder of the recording.
 */
class RecordClient(private val recorder: ScreenRecorder) : Binder() {
    private var activity: Activity? = null
    private var frameSource: VideoFrameSource? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var drainThread: Thread? = null
    @Volatile
    private var running = false
    private var startMillis = 0L

    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    fun detachActivity(activity: Activity?) {
        if (activity == null || activity === this.activity) {
            this.activity = null
        }
    }

    /** The consent page's answer: result code, then a flag and the result intent. */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Other codes, such as the platform's own interface queries, go to Binder's default
        // handling.
        if (code != TRANSACTION_CONSENT) {
            return super.onTransact(code, data, reply, flags)
        }
        val resultCode = data.readInt()
        // Matches the usual parcelling of a nullable Parcelable: an int flag, non-zero when the
        // intent follows.
        val intent = if (data.readInt() != 0) Intent.CREATOR.createFromParcel(data) else null
        // The binder call arrives on a binder thread, so the recorder and callback calls are moved
        // to the main thread.
        Handler(Looper.getMainLooper()).post { onConsent(resultCode, intent) }
        return true
    }

    private fun onConsent(resultCode: Int, data: Intent?) {
        val callback = recorder.resultCallback
        // A cancelled dialog and a missing intent both count as the user's refusal.
        if (resultCode != Activity.RESULT_OK || data == null) {
            ScreenRecordLogger.reportEvent("prepare", 1, "user reject", null, 16)
            callback?.onPrepareResult(false, RecordError.USER_REJECT.code)
            return
        }
        ScreenCaptureHolder.init(recorder.app, data)
        if (ScreenCaptureHolder.mediaProjection == null) {
            ScreenRecordLogger.reportEvent("prepare", 1, "no media projection", null, 17)
            callback?.onPrepareResult(false, RecordError.OTHER_ERROR.code)
            return
        }
        callback?.onPrepareResult(true, RecordError.NO_ERROR.code)
        recorder.start()
    }

    /** 0 when the screen is being recorded into path; otherwise the step that failed. */
    fun start(config: VideoConfig, path: String): Int {
        // Return codes: 1 for no projection, 2 when the encoder fails to open, 3 when the display
        // fails.
        val projection = ScreenCaptureHolder.mediaProjection ?: return 1
        val file = File(path)
        val source = VideoFrameSource(config, null)
        source.setFileInfo(RecordFileInfo().apply {
            updateDirPath(file.parent)
            updateFileName(file.name)
        })
        val surface = try {
            source.open()
        } catch (e: IOException) {
            ScreenRecordLogger.logError("encoder open failed", e)
            return 2
        }
        try {
            // Required before capturing from API 34; a projection the user revokes ends the recording.
            projection.registerCallback(object : MediaProjection.Callback() {
                override fun onStop() {
                    if (running) {
                        recorder.fail(RecordError.OTHER_ERROR)
                    }
                }
            }, Handler(Looper.getMainLooper()))
            val dpi = activity?.resources?.displayMetrics?.densityDpi ?: config.dpi
            virtualDisplay = projection.createVirtualDisplay("g_screen_record", config.width, config.height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null)
        } catch (e: RuntimeException) {
            ScreenRecordLogger.logError("virtual display failed", e)
            // Closes the opened encoder so a failed start leaves no file open; frameSource stays
            // unset, so release then finds nothing to close.
            source.close()
            return 3
        }
        frameSource = source
        startMillis = SystemClock.elapsedRealtime()
        // Set before the thread starts, or its loop would exit at once.
        running = true
        drainThread = Thread({
            while (running) {
                // drainVideo(false) is called back to back; release clearing the flag ends the
                // loop after the current call.
                source.drainVideo(false)
            }
        }, "g_screen_record").apply { start() }
        return 0
    }

    /** Ends the capture and finishes the file; true when the file is complete. */
    fun release(): Boolean {
        running = false
        // Waits up to one second for the drain loop to leave before the display and encoder are
        // torn down.
        drainThread?.join(DRAIN_JOIN_MS)
        drainThread = null
        virtualDisplay?.release()
        virtualDisplay = null
        // A null frameSource, e.g. release without a successful start, gives false.
        val ok = frameSource?.close() ?: false
        ScreenCaptureHolder.release()
        return ok
    }

    /** Milliseconds since the capture started, while it runs. */
    val duration: Long
        get() = if (running) SystemClock.elapsedRealtime() - startMillis else 0

    /** First and last video timestamps written, in microseconds. */
    val timeStamps: Map<String, Long>?
        get() = frameSource?.let { mapOf("firstTimeStampUs" to it.firstPtsUs, "lastTimeStampUs" to it.lastPtsUs) }

    companion object {
        const val TRANSACTION_CONSENT = FIRST_CALL_TRANSACTION
        private const val DRAIN_JOIN_MS = 1000L
    }
}
