/*
 * Sets up the host framework from any Context: it stores the Application, then creates the
 * activity tracker, DynamicR and cached data in that order.
 */
package com.bytedance.ttgame.tob.common.host.framework

import android.app.Application
import android.content.Context
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object FrameworkInit {
    // Hotfix redirect consulted by PatchProxy
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    lateinit var app: Application
    fun init(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, "c9690e1252c2b7ff94cc6386449382d4") != null) {
            return
        }
        app = context.applicationContext as Application
        // This must follow the app assignment, because the first getInstance builds the manager
        // from FrameworkInit.app, which throws if it is still unset.
        ActivityLifecycleManager.getInstance()
        DynamicR.init(context)
        CachedDataUtils.initLuffy(context)
    }
}
