/*
 * Runs screen-recording start and stop commands on the thread of the given looper. Message 1
 * starts the recorder's screenRecorder and dispatches a matching message. Message 2 stops it,
 * dispatches, releases the recorder and ends the loop.
 */
package jaldalix.optional.screenrecord

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class RecordHandler(
    looper: Looper,
    val recorder: RecordCore
) : Handler(looper) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun handleMessage(msg: Message) {
        // A non-null result from PatchProxy means a patch has taken over this call, so the normal
        // handling is skipped.
        if (PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, "f4e110fd9bf246fbb6bbbd53247255c9") != null) {
            return
        }
        // Codes other than 1 and 2 fall through and are ignored.
        when(msg.what) {
            // 开始录制
            1 -> {
                recorder.screenRecorder.start()
                recorder.dispatch(Messages.create(recorder.config, 1))
            }
            // 停止录制并退出消息循环
            2 -> {
                ScreenRecordLogger.logDebugTagged("Handling msg_stop")
                // The stop message carries the recorded activity, which the recorder lets go of.
                recorder.screenRecorder.stop(msg.obj as Activity)
                recorder.dispatch(Messages.create(recorder.config, 2))
                // The recorder is released before the looper quits, and after stop has been
                // dispatched.
                recorder.release()
                // quitSafely still delivers messages that are already due and drops later ones, so
                // anything sent after this point is not delivered.
                looper.quitSafely()
            }
        }
    }
}
