/*
 * Ties the recording manager's state to activity lifecycles. A paused activity that is finishing,
 * or a destroyed one, is cleared and released if it is the manager's current activity, and any
 * session bound to it is cleared. When an activity stops and the engine is DEFAULT, recording
 * stops if the app is judged not in the foreground. Each hooked callback first offers the call to
 * PatchProxy and returns early on a non-null result.
 */
package jaldalix.optional.screenrecord

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import com.bytedance.ttgame.tob.optional.screenrecord.api.model.UnionVideoEngineType
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RecordLifecycleCallbacks:Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Exposed as a static Java field and passed to all three PatchProxy.proxy calls below.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
        // Robust hot-patch hook
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false,
                "29fc97a84ccecc13001916ceba34c21e") != null) {
            return
        }
        if (activity == null) {
            return
        }
        // Pausing alone keeps the activity current; it is cleared and released only once it is
        // also finishing.
        if (activity == RecordManagerHolder.instance.manager().currentActivity() && activity.isFinishing) {
            RecordManagerHolder.instance.manager().clearCurrentActivity()
            RecordManagerHolder.instance.manager().release(activity)
        }
        // With no session, session?.activity is null and never equals the non-null activity, so
        // nothing is cleared.
        val session = RecordManagerHolder.instance.manager().currentSession()
        if (activity == session?.activity) {
            if (activity.isFinishing) {
                RecordManagerHolder.instance.manager().clearSession()
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Robust hot-patch hook
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false,
                "d525bd491097cd0a344fa0bc09a1e019") != null) {
            return
        }
        if (activity ==null){
            return
        }
        // Stopping is limited to the DEFAULT engine; other engine types keep recording through
        // onActivityStopped.
        if (RecordManagerHolder.instance.manager().engineType() == UnionVideoEngineType.DEFAULT){
            val context: Context = activity
            // Either check alone is enough: recording stops if the app is in the background or not
            // in the foreground.
            if(RecordCompatChecker.isInBackground(context) ||
                !RecordCompatChecker.isInForeground(context)){
                RecordManagerHolder.instance.manager().stopRecording()
            }
        }

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        // Robust hot-patch hook
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false,
                "86e22cc2e0a125912a76008bbe33fcac") != null) {
            return
        }
        if (activity == null) {
            return
        }
        // Unlike onActivityPaused, there is no isFinishing check, so any destroy of the current
        // activity clears and releases it.
        if (activity == RecordManagerHolder.instance.manager().currentActivity()) {
            RecordManagerHolder.instance.manager().clearCurrentActivity()
            RecordManagerHolder.instance.manager().release(activity)
        }
        val session = RecordManagerHolder.instance.manager().currentSession()
        if (activity == session?.activity) {
            RecordManagerHolder.instance.manager().clearSession()
        }
    }
}
