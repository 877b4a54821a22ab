/*
 * Routes the lifecycle names passed to onLifecycle to three overridable hooks, running each name
 * at most once per instance; subclasses override only the hooks they need.
 */
package com.bytedance.ttgame.tob.common.host.base.api.service

import android.content.Context
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService
import java.util.ArrayList

abstract class AbsLifecycleService : ILifecycleService {

  companion object {
    const val LIFECYCLE_INIT = "init"
    const val LIFECYCLE_APPLICATION_CREATE = "application_create"
    const val LIFECYCLE_PREPARE = "prepare"
  }

  open fun onInit(context: Context) {}
  open fun onApplicationCreate(context: Context) {}
  open fun onPrepare(context: Context) {}

  private val mDispatchedLifecycle = ArrayList<String>()

  override fun onLifecycle(context: Context, lifecycle: String?) {
    if (lifecycle == null || mDispatchedLifecycle.contains(lifecycle)) return
    // The name is recorded before dispatch, so a name with no matching hook is still remembered,
    // and a hook that throws is not run again.
    mDispatchedLifecycle.add(lifecycle)
    when (lifecycle) {
      LIFECYCLE_INIT -> onInit(context = context)
      LIFECYCLE_APPLICATION_CREATE -> onApplicationCreate(context = context)
      LIFECYCLE_PREPARE -> onPrepare(context = context)
    }
  }

}
