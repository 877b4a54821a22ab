/*
 * In the prepare step, compares the host version from ICoreDataService with the minimum the
 * subclass declares. On a mismatch it either throws from a posted Handler task or only logs,
 * depending on a cached boolean flag. The module name comes from the subclass's own class name.
 */
package com.bytedance.ttgame.tob.common.host.base.api.service

import android.content.Context
import android.os.Handler
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import jaldalix.common.host.ServiceManager
import java.util.Locale

abstract class  AbsOptionalService : AbsLifecycleService(), IOptionalService {

  companion object {

    private const val KEY_CRASH_IF_UNSUPPORTED = "optional_crash_if_unsupported"

    private const val TAG = "AbsOptionalService"
  }

  class UnsupportedHostVersionException(msg: String) : RuntimeException(msg)

  // 最小支持宿主版本号
  abstract fun getMinHostVersionCode(): Int

  private var mModuleName = ""

  override fun getModuleName(): String {
    if (mModuleName.isEmpty()) {
      // Takes the text before the last "Service" in the simple class name and lowercases it, so
      // PayService gives "pay".
      mModuleName = javaClass.simpleName.substring(
          0,
          javaClass.simpleName.lastIndexOf("Service")).lowercase(Locale.getDefault())
    }
    return mModuleName
  }

  override fun onPrepare(context: Context) {
    checkHostVersion(context)
  }

  // 检查宿主版本号
  private fun checkHostVersion(context: Context) {
    val targetHostVersionCode = getMinHostVersionCode()
    val hostVersionCode =
        ServiceManager.getService(ICoreDataService::class.java).getHostVersion().second
    // A missing host version counts as incompatible, the same as one below the minimum.
    if (hostVersionCode == null || hostVersionCode < targetHostVersionCode) {
      logOrCrash(
          context,
          "Current host version and optional [${javaClass.simpleName}] version is incompatible." +
              " OptionalVersionCode = $versionCode, HostVersionCode = $hostVersionCode, " +
              "TargetHostVersionCode = $targetHostVersionCode")
    }
  }

  private fun logOrCrash(context: Context, msg: String) {
    // The flag defaults to true, so the exception is thrown unless the cached value is false.
    if (CachedDataUtils.getBoolean(KEY_CRASH_IF_UNSUPPORTED, true)) {
      // The exception is raised later on the calling thread's looper, not inside onPrepare.
      Handler().post {
        throw UnsupportedHostVersionException(msg)
      }
    } else {
      ALogger.e(TAG, msg)
    }
  }

}
