/*
 * Implements IAppLogService as a thin forwarder to the AppLog SDK, and for register events to
 * GameReportHelper. Every method first asks Robust's PatchProxy whether an installed patch takes
 * the call, using a per-method id string and the shared changeQuickRedirect hook. A non-null
 * PatchProxyResult ends the method: getters return its value and void methods skip the SDK call.
 * Only when no patch answers does control reach AppLog. The two common-parameter methods read the
 * application context from the CommonCoreData singleton, so that singleton must already hold it
 * when they run.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.applog

import com.bytedance.applog.AppLog
import com.bytedance.applog.Level
import com.bytedance.applog.game.GameReportHelper
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.json.JSONObject

class AppLogService : IAppLogService {

    companion object {
        // Robust hot-patch hook; when set, calls may be redirected to an installed patch
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun addCommonParams(url: String, isApi: Boolean): String {
        // A Boolean argument goes into the argument array as a Byte, 1 for true and 0 for false,
        // so a patch sees isApi=true as 1.
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(url, (if (isApi) 1 else 0).toByte()), this,
                changeQuickRedirect, false, "1cb919253dd9cc18982dd1cf7dc9e75d")
        if (result != null) {
            // The patch's value is cast to a non-null String. A null or non-String result throws
            // here rather than falling back to AppLog.
            return result.result as String
        }

        // With no patch, AppLog gets the CommonCoreData application context, the url and the flag
        // at Level.L0, and its returned string is passed back unchanged.
        return AppLog.addNetCommonParams(CommonCoreData.getInstance().appContext, url, isApi, Level.L0)
    }

    /**
     * The id getters from here through getUserID all share one shape: an empty argument array,
     * their own id string, and the same non-null String cast on a patched result.
     */
    override fun getAid(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "c85cf245f8b527300c19ba07582bf8ef")
        if (result != null) {
            return result.result as String
        }
        return AppLog.getAid()
    }

    override fun getClientUdid(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "e7bf2624ffc3f438a9a451f6b8a29eea")
        if (result != null) {
            return result.result as String
        }
        return AppLog.getClientUdid()
    }

    override fun getDid(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "92e2e16b715f9a54eefd28aace34b4bb")
        if (result != null) {
            return result.result as String
        }
        return AppLog.getDid()
    }

    override fun getIid(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "e744c62c1b20059ba200197d9a2029c5")
        if (result != null) {
            return result.result as String
        }
        return AppLog.getIid()
    }

    override fun getSsid(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "6ec13e04d8a6057523731feb15ab1b21")
        if (result != null) {
            return result.result as String
        }
        return AppLog.getSsid()
    }

    override fun getUdid(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "951e593c51b17bae7d560da62dea6d87")
        if (result != null) {
            return result.result as String
        }
        return AppLog.getUdid()
    }

    override fun getUserID(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "72a9765e8ee614104b87c29749b7edce")
        if (result != null) {
            return result.result as String
        }
        return AppLog.getUserID()
    }

    override fun onEventRegister(method: String, isSuccess: Boolean) {
        // A non-null result of any value means a patch handled the event, so GameReportHelper is
        // not called.
        if (PatchProxy.proxy(arrayOf<Any?>(method, (if (isSuccess) 1 else 0).toByte()), this, changeQuickRedirect,
                        false, "82ce706fa565f41c4871db235375952f") != null) {
            return
        }
        // Register events go to GameReportHelper rather than to AppLog, unlike onEventV3 below.
        GameReportHelper.onEventRegister(method, isSuccess)
    }

    override fun onEventV3(name: String, params: JSONObject) {
        // The JSONObject goes into the argument array as the same instance, so a patch receives
        // the caller's object.
        if (PatchProxy.proxy(arrayOf<Any?>(name, params), this, changeQuickRedirect, false,
                        "af91de1c4c6ac073b1a90f295a118e47") != null) {
            return
        }
        AppLog.onEventV3(name, params)
    }

    override fun putCommonParams(params: MutableMap<String, String>, isApi: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(params, (if (isApi) 1 else 0).toByte()), this, changeQuickRedirect,
                        false, "7d653ea75cc669c80af20415a09b3770") != null) {
            return
        }

        // The caller's map is handed on together with the CommonCoreData context. Nothing is
        // returned, so the caller gets no result back from this method.
        AppLog.putCommonParams(CommonCoreData.getInstance().appContext, params, isApi, Level.L0)
    }

    override fun setHeaderInfo(map: HashMap<String, Any>) {
        if (PatchProxy.proxy(arrayOf<Any?>(map), this, changeQuickRedirect, false,
                        "ae346495520c263c382ee7dfb6b1f800") != null) {
            return
        }
        AppLog.setHeaderInfo(map)
    }

    /**
     * The Long id is boxed into the argument array before the patch check. Only an unpatched call
     * reaches AppLog.setUserID.
     */
    override fun setUserID(id: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false,
                        "4a0809b38c096f35f1ebcf586ff1ed05") != null) {
            return
        }
        AppLog.setUserID(id)
    }

    override fun setUserUniqueID(id: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false,
                        "cfd300ddbc9bbc56f004025118a2e457") != null) {
            return
        }
        AppLog.setUserUniqueID(id)
    }
}
