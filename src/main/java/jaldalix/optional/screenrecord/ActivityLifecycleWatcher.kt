/*
 * Once registered on the Application, an implementer hears every activity; the created, started,
 * resumed, stopped and save-state calls end here doing nothing.
 */
package jaldalix.optional.screenrecord

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity callbacks where a recorder overrides only the steps it watches (pause, destroy),
 * which stay abstract here.
 */
interface ActivityLifecycleWatcher : Application.ActivityLifecycleCallbacks {
    /**
     * Empty, so nothing tracks activities as they are created or restored.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
