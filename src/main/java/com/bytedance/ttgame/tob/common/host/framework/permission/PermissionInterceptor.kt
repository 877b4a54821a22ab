/*
 * Forwards permission requests to one registered handler held through a soft reference, and
 * returns false whenever no handler is set or it has been reclaimed.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission

import java.lang.ref.SoftReference

import kotlin.jvm.JvmStatic

object PermissionInterceptor {
    private var mHandler: SoftReference<IPermissionRequestHandler>? = null

    @JvmStatic
    fun setPermissionRequestHandler(handler: IPermissionRequestHandler?) {
        // A null argument leaves the earlier handler in place.
        if (handler != null) {
            mHandler = SoftReference(handler)
        }
    }

    @JvmStatic
    fun handlePermissionRequest(
        permissions: Array<String?>,
        callback: IPermissionReqListener?
    ): Boolean {
        val handler = if (mHandler == null) null else mHandler!!.get()
        return handler?.requestPermission(permissions, callback) ?: false
    }
}
