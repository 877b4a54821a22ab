/*
 * Tracks the app's activities through one singleton that registers an inner Callbacks object with
 * the Application when it is built. Each lifecycle event first updates one of three copy-on-write
 * lists (created until destroyed, started until stopped, resumed until paused), then forwards the
 * event to every registered listener, then logs it. topActivity and firstShowingActivity read the
 * last entry of the created and started lists, and exitApp finishes each created activity before
 * killing the process. getInstance must not run before FrameworkInit.init has set
 * FrameworkInit.app.
 */
package com.bytedance.ttgame.tob.common.host.framework.lifecycle

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import android.os.Process
import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

class ActivityLifecycleManager private constructor(app: Application) {
    private val TAG = "ActivityLifecycleManage"
    /**
     * The set collapses duplicate registrations and calls listeners in registration order. It is
     * copy-on-write, so a listener may register or unregister from inside its own callback.
     */
    private val mListeners: CopyOnWriteArraySet<ActivityLifecycleCallbacks> = CopyOnWriteArraySet()
    /**
     * Holds activities in creation order until onActivityDestroyed. topActivity reads the end of
     * this list, so it gets the newest created activity that is not yet destroyed, even if it is
     * stopped.
     */
    private val mCreatedActivities = CopyOnWriteArrayList<Activity>()
    /**
     * Holds activities between onActivityStarted and onActivityStopped, in start order;
     * firstShowingActivity reads its last entry.
     */
    private val mStartedActivities = CopyOnWriteArrayList<Activity>()
    private val mResumedActivities = CopyOnWriteArrayList<Activity>()
    /**
     * The loop runs over a snapshot of the created list, so destroy callbacks cannot change it
     * mid-loop. The process is killed right after the finish calls, so later lifecycle callbacks
     * may never run.
     */
    fun exitApp() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "882d30b0718de2595ff790e3fdca8054") != null) {
            return
        }
        for (activity in mCreatedActivities) {
            activity.finish()
        }
        Process.killProcess(Process.myPid())
    }

    /**
     * Returns the most recently started activity that has not stopped, or null when none is
     * started. For example, if A starts and then B starts, it returns B.
     */
    val firstShowingActivity: Activity?
        get() {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "4b246c96cbdb18ef49243b75e97ce43f")
            if (result != null) {
                return result.result as Activity?
            }
            return if (mStartedActivities.isEmpty()) null else mStartedActivities[mStartedActivities.size - 1]
        }

    val topActivity: Activity?
        get() {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "7253988db539cb6b86837b373973befc")
            if (result != null) {
                return result.result as Activity?
            }
            // The size is read once so that the emptiness test and the index use the same value.
            val mCreatedActivitiesSize = mCreatedActivities.size
            return if (mCreatedActivitiesSize == 0) null else mCreatedActivities[mCreatedActivitiesSize - 1]
        }

    fun register(listener: ActivityLifecycleCallbacks) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, "7873620bc23c325634fc68eb8464600e") != null) {
            return
        }
        mListeners.add(listener)
    }

    fun unregister(listener: ActivityLifecycleCallbacks) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, "2961f10761c31867893c63b94541d266") != null) {
            return
        }
        mListeners.remove(listener)
    }

    /**
     * Each handler updates the lists before calling listeners. So a listener that calls
     * topActivity in onActivityCreated already gets the new activity, and in onActivityDestroyed
     * no longer sees the one being destroyed.
     */
    inner class Callbacks : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (PatchProxy.proxy(arrayOf(activity, savedInstanceState), this, changeQuickRedirect, false, "0e3c7f7b810786c6605eda9aa7270693") != null) {
                return
            }
            mCreatedActivities.add(activity)
            for (callbacks in mListeners) {
                callbacks.onActivityCreated(activity, savedInstanceState)
            }
            ALogger.d(TAG, "onActivityCreated $activity")
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, "f96a8faf07cbbc1d37959b78ef05b59d") != null) {
                return
            }
            mCreatedActivities.remove(activity)
            for (callbacks in mListeners) {
                callbacks.onActivityDestroyed(activity)
            }
            ALogger.d(TAG, "onActivityDestroyed $activity")
        }

        override fun onActivityPaused(activity: Activity) {
            if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, "8867bd3e59c5f7b865ac2c3ae283cbdf") != null) {
                return
            }
            mResumedActivities.remove(activity)
            for (callbacks in mListeners) {
                callbacks.onActivityPaused(activity)
            }
            ALogger.d(TAG, "onActivityPaused $activity")
        }

        override fun onActivityResumed(activity: Activity) {
            if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, "b97758ce319f8230ba4c8522b87eda57") != null) {
                return
            }
            mResumedActivities.add(activity)
            for (callbacks in mListeners) {
                callbacks.onActivityResumed(activity)
            }
            ALogger.d(TAG, "onActivityResumed $activity")
        }

        /**
         * This handler only forwards the event: saving state changes none of the lists and is not
         * logged.
         */
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            if (PatchProxy.proxy(arrayOf(activity, outState), this, changeQuickRedirect, false, "7742ac1f3f3b97e8703928a774fdef78") != null) {
                return
            }
            for (callbacks in mListeners) {
                callbacks.onActivitySaveInstanceState(activity, outState)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, "ad90ade6725951d7c70147d8a226e93d") != null) {
                return
            }
            mStartedActivities.add(activity)
            for (callbacks in mListeners) {
                callbacks.onActivityStarted(activity)
            }
            ALogger.d(TAG, "onActivityStarted $activity")
        }

        override fun onActivityStopped(activity: Activity) {
            if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, "7eab2b8e528e857e014f1f42b6528f4a") != null) {
                return
            }
            mStartedActivities.remove(activity)
            for (callbacks in mListeners) {
                callbacks.onActivityStopped(activity)
            }
            ALogger.d(TAG, "onActivityStopped $activity")
        }
    }

    companion object {
        // Hotfix redirect consulted by PatchProxy
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Created lazily by getInstance and then kept for the life of the process; nothing here
         * clears it.
         */
        private var sInstance: ActivityLifecycleManager? = null
        @JvmStatic
        fun getInstance(): ActivityLifecycleManager {
            val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "ea2ec9b700aeb50267b272098ddfd058")
            // A redirected result is returned as is and leaves sInstance unset or unchanged.
            return if (proxy != null) {
                proxy.result as ActivityLifecycleManager
            } else {
                if (sInstance == null) {
                    // The second null check inside the lock means two threads that both passed the
                    // first check build only one manager; the later thread keeps the existing
                    // instance.
                    synchronized(ActivityLifecycleManager::class.java) { sInstance = if (sInstance == null) ActivityLifecycleManager(FrameworkInit.app) else sInstance }
                }
                sInstance!!
            }
        }
    }

    /**
     * Registration happens once per manager, and the Application reports only later events, so
     * activities created before the first getInstance call never enter the lists.
     */
    init {
        app.registerActivityLifecycleCallbacks(Callbacks())
    }
}
