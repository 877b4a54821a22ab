/*
 * Starts its own looper thread when constructed and builds a RecordHandler on it. dispatch
 * forwards events to the listener on whatever thread calls it. release quits the looper after the
 * queued messages run.
 */
package jaldalix.optional.screenrecord

import android.os.HandlerThread
import android.os.Message

/**
 * Runs a screen recorder from a looper thread of its own: RecordHandler starts and stops it there,
 * and each thing that happens is handed to the listener.
 */
internal class RecordCore(
    val screenRecorder: ScreenRecorder,
    val config: RecordConfig,
    private val listener: (Any) -> Unit
) {
    private val thread = HandlerThread("record-core").apply { start() }
    val handler = RecordHandler(thread.looper, this)

    fun dispatch(event: Any) {
        listener(event)
    }

    /** The looper thread ends once the stop message is handled. */
    fun release() {
        thread.quitSafely()
    }
}

/** The messages a RecordCore sends about its recording. */
internal object Messages {
    /**
     * A pooled message with no target; the config rides as obj.
     */
    fun create(config: RecordConfig, what: Int): Message = Message.obtain(null, what, config)
}
