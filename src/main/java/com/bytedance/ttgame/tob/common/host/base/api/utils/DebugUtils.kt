/*
 * Exposes debug, BOE and PPE flags and a BOE header that are read by reflection from a debug
 * service that may be absent, and also offers a reflective healthDebug call. The values load on
 * the first getter call and are then kept for the life of the process. If loading fails, the
 * fields keep their defaults of false and an empty header.
 */
package com.bytedance.ttgame.tob.common.host.base.api.utils

import android.content.Context
import com.bytedance.ttgame.tob.framework.service.annotation.IService
import jaldalix.common.host.ServiceManager
import org.json.JSONObject

object DebugUtils {

  private var mInit = false

  private var mIsBoeOpen = false
  private var mIsDebug = false
  private var mBoeHeader = ""
  private var mIsPpeOpen = false

  @JvmStatic
  fun isDebug(context: Context): Boolean {
    // Only the first call's context is used; later calls return the stored values and ignore their
    // context.
    if (!mInit) {
      init(context)
    }
    return mIsDebug
  }

  @JvmStatic
  fun isBoeOpen(context: Context): Boolean {
    if (!mInit) {
      init(context)
    }
    return mIsBoeOpen
  }

  @JvmStatic
  fun getBoeHeader(context: Context): String {
    if (!mInit) {
      init(context)
    }
    return mBoeHeader
  }

  @JvmStatic
  fun isPpeOpen(context: Context): Boolean {
    if (!mInit) {
      init(context)
    }
    return mIsPpeOpen
  }

  // Reads the debug flags from the optional debug module via reflection; failures are ignored
  private fun init(context: Context) {
    // This is set before the attempt, so a failed lookup is never retried. Fields assigned before
    // the exception keep their values.
    mInit = true
    try {
      val clazz = Class.forName("com.bytedance.ttgame.tob.optional.debug.impl.IDebugService") as Class<out IService>
      val instance = ServiceManager.getService(clazz)

      mIsDebug = clazz.getDeclaredMethod("isDebug", Context::class.java).invoke(instance, context) as Boolean
      mIsBoeOpen = clazz.getDeclaredMethod("isBoeOpen", Context::class.java).invoke(instance, context) as Boolean
      mBoeHeader = clazz.getDeclaredMethod("getBoeHeader", Context::class.java).invoke(instance, context) as String
      mIsPpeOpen = clazz.getDeclaredMethod("isPpeOpen", Context::class.java).invoke(instance, context) as Boolean
    } catch (e: Exception) {
    }
  }

  @JvmStatic
  fun healthDebug(data: JSONObject) {
    // Catching Throwable also hides errors thrown inside healthDebug itself.
    try {
      val clazz = Class.forName("com.bytedance.ttgame.tob.optional.debug.impl.IDebugService") as Class<out IService>
      val instance = ServiceManager.getService(clazz)
      clazz.getDeclaredMethod("healthDebug", JSONObject::class.java).invoke(instance, data)
    } catch (e: Throwable) {
    }
  }
}
