/*
 * Plain checks with no state. The instance reads the orientation from the app resources and the
 * cached auto-record flag. The companion's static calls answer whether recording is switched off,
 * and whether the app is in the foreground or background, each by a different means.
 */
package jaldalix.optional.screenrecord

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Process
import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager

/**
 * Checks the recording parts share: the game's orientation, the auto-record flag, the recording
 * mode, and whether the app is in the foreground.
 */
class RecordCompatChecker {
    /** The pages follow the game's orientation. */
    fun isPortrait(): Boolean =
        FrameworkInit.app.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /** The game flagged auto-recordings (the AUTO switch); the pages open on them until seen. */
    fun isAutoRecordEnabled(): Boolean =
        CachedDataUtils.getBoolean(ScreenRecordConstants.AUTO_RECORD_ICON_STATUS_KEY, false)

    companion object {
        // Exposed as a static field, so Java callers read RecordCompatChecker.instance.
        @JvmField
        val instance = RecordCompatChecker()

        /**
         * Recording switched off for this process (ScreenRecordConstants.recordEnabled): the
         * recording calls are refused, while init, the settings page and the FREE switch stay open.
         */
        @JvmStatic
        fun pureScreenRecording(): Boolean = !ScreenRecordConstants.recordEnabled

        /** The platform ranks this process below foreground (false when it gives no answer). */
        @JvmStatic
        fun isInBackground(context: Context): Boolean {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return false
            // Finds this process's entry by pid; a null list or no entry gives false, that is, not
            // background.
            val me = am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() } ?: return false
            // Importance grows as priority falls, so any value above IMPORTANCE_FOREGROUND, e.g. a
            // visible or cached process, counts as background.
            return me.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }

        /** Some activity of the app is started (visible). */
        @JvmStatic
        fun isInForeground(context: Context): Boolean =
            ActivityLifecycleManager.getInstance().firstShowingActivity != null
    }
}
