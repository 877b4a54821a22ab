/*
 * Implements ICoreDataService as a facade over shared process state. User id, event extra params,
 * logging, versions and the game activity go to the CommonCoreData singleton; feature switches go
 * to FunctionManager, channel data to ApkChannelUtils and debug mode to DebugUtils. Each method
 * first offers the call to Robust's PatchProxy with its own id string and the shared
 * changeQuickRedirect. A non-null result wins, either returning the patched value or skipping the
 * setter. The class holds no state of its own, so setUserId and getUserId meet only through
 * CommonCoreData, and any other code using that singleton sees the same values.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.core

import android.app.Activity
import android.content.Context
import android.util.Pair
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import jaldalix.common.host.ApkChannelUtils
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import jaldalix.common.host.FunctionManager
import org.json.JSONObject

class CoreDataService : ICoreDataService {

    companion object {
        // Robust hot-patch hook; when set, calls may be redirected to an installed patch
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * A non-null proxy result means a patch handled the call, so the id is not stored. A null
     * userId is passed through and stored as it is.
     */
    override fun setUserId(userId: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId), this, changeQuickRedirect, false,
                        "3e9afc6e7ffa38c0111c11633d89fe4a") != null) {
            return
        }
        CommonCoreData.getInstance().userId = userId
    }

    override fun getUserId(): String? {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "50397bfd46c955505a19c9ce3aab5003")
        if (result != null) {
            // The cast to String? lets a patch return null as a valid user id, matching the
            // nullable CommonCoreData value.
            return result.result as String?
        }

        return CommonCoreData.getInstance().userId
    }

    /**
     * Both key and value may be null here. They reach CommonCoreData unchanged, so any null
     * handling happens there.
     */
    override fun addEventExternalParam(key: String?, value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(key, value), this, changeQuickRedirect, false,
                        "7fef3440883fd7247c23d5a323bace99") != null) {
            return
        }

        CommonCoreData.getInstance().addEventExternalParam(key, value)
    }

    /**
     * The whole map, possibly null, is handed over in one call rather than entry by entry through
     * addEventExternalParam.
     */
    override fun addEventExternalParams(externalParams: HashMap<String, Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(externalParams), this, changeQuickRedirect, false,
                        "baf8c1411c3c03c4f5d596aaf8737c20") != null) {
            return
        }

        CommonCoreData.getInstance().addEventExternalParams(externalParams)
    }

    override fun isPluginSdk(): Boolean {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "227f0c4f2f3a05f4912d1cead08bda86")
        if (result != null) {
            // A patched Boolean result must be non-null. A null would fail the cast instead of
            // falling back to CommonCoreData.
            return result.result as Boolean
        }

        return CommonCoreData.getInstance().isPluginSdk
    }

    override fun isDebugMode(): Boolean {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "75ca1374acce08a1f16f36303fb47c50")
        if (result != null) {
            return result.result as Boolean
        }

        // appContext resolves to this class's own getAppContext, so this check runs a second patch
        // lookup. It may therefore use a patched context rather than reading CommonCoreData
        // directly.
        return DebugUtils.isDebug(appContext)
    }

    override fun sendLog(event: String?, eventParams: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(event, eventParams), this, changeQuickRedirect, false,
                        "5120d5cd514d6311ccaa72697e195728") != null) {
            return
        }

        CommonCoreData.getInstance().sendLog(event, eventParams)
    }

    override fun sendLog(addPrefix: Boolean, event: String?, eventParams: JSONObject?) {
        // addPrefix goes first in the argument array, as Byte 1 or 0, ahead of event and params,
        // in the same order as the parameters.
        if (PatchProxy.proxy(arrayOf<Any?>((if (addPrefix) 1 else 0).toByte(), event, eventParams), this,
                        changeQuickRedirect, false, "93dfefece7367f388938991fb172e95c") != null) {
            return
        }

        // Both sendLog overloads end in CommonCoreData. This one forwards the prefix flag, and the
        // other passes no flag at all.
        CommonCoreData.getInstance().sendLog(addPrefix, event, eventParams)
    }


    override fun getApkAttribution(): String? {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "29bcf733bb3ac2d3ea67c052268b46be")
        if (result != null) {
            return result.result as String?
        }

        // Attribution may be null, while getPackageChannel below casts a patched value to a
        // non-null String.
        return ApkChannelUtils.getApkAttribution()
    }

    override fun getPackageChannel(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "e7ef93b26c2cd45e3f941d2fe8b7bf80")
        if (result != null) {
            return result.result as String
        }

        return ApkChannelUtils.getChannelFromApk()
    }

    override fun getSessionValue(): String? {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "90b3cfc4437c8ecb70cbd7e39339e849")
        if (result != null) {
            return result.result as String?
        }

        return CommonCoreData.getInstance().sessionValue
    }

    override fun getVideoEditSwitch(): Boolean {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "cf1c127c1a837c7e28fcd88aa981362b")
        if (result != null) {
            return result.result as Boolean
        }

        // The switch getters read the FunctionManager singleton on every call and keep nothing
        // here, so a change there is seen on the next call.
        return FunctionManager.getInstance().videoEditSwitch
    }

    override fun getShareSwitch(): Boolean {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "489bad787e0a41acc0bfbd1a31ac160f")
        if (result != null) {
            return result.result as Boolean
        }

        return FunctionManager.getInstance().shareSwitch
    }

    override fun getAwemeAuthSwitch(): Boolean {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "daab8af3d93c310e1a00bc38f5485f28")
        if (result != null) {
            return result.result as Boolean
        }

        return FunctionManager.getInstance().awemeAuthSwitch
    }

    override fun getAppContext(): Context {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "5cbaf503dd8577a637bb7965a9c3a90f")
        if (result != null) {
            // The non-null Context cast means a patch must supply a real context. isDebugMode
            // depends on this method too.
            return result.result as Context
        }

        return CommonCoreData.getInstance().appContext
    }

    override fun getConfig(): CommonConfig {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "fc9570c320f803cce7453cdff2d9dfba")
        if (result != null) {
            return result.result as CommonConfig
        }

        return CommonCoreData.getInstance().config
    }


    override fun getAllPluginVersion(): MutableMap<String, Int> {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "fb887fa72201454b851f7973f47586bc")
        if (result != null) {
            // The generic casts are unchecked. A patch returning a map with other key or value
            // types passes here and fails only when its entries are read.
            @Suppress("UNCHECKED_CAST")
            return result.result as MutableMap<String, Int>
        }

        return CommonCoreData.getInstance().allPluginVersion
    }


    override fun getScreenSwitch(): Boolean {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "ecd55359e769505aede2c4e589180b2f")
        if (result != null) {
            return result.result as Boolean
        }

        return FunctionManager.getInstance().screenSwitch
    }

    override fun getAllOptionalVersion(): MutableMap<String, Pair<String, Int>> {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "ecba8fbb5bef086489faa64bd4253dd6")
        if (result != null) {
            @Suppress("UNCHECKED_CAST")
            return result.result as MutableMap<String, Pair<String, Int>>
        }

        return CommonCoreData.getInstance().allOptionalVersion
    }

    /**
     * The return type is android.util.Pair, not Kotlin's Pair. Its String and Int are read through
     * the first and second fields.
     */
    override fun getPluginVersion(): Pair<String, Int> {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "bb3ff2ebd4038702a1454144d0174009")
        if (result != null) {
            @Suppress("UNCHECKED_CAST")
            return result.result as Pair<String, Int>
        }

        return CommonCoreData.getInstance().pluginVersion
    }

    /**
     * Same Pair shape as getPluginVersion, but read from a separate CommonCoreData field.
     */
    override fun getHostVersion(): Pair<String, Int> {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "6630c34ec07d972ecf397edcdeaa09ae")
        if (result != null) {
            @Suppress("UNCHECKED_CAST")
            return result.result as Pair<String, Int>
        }

        return CommonCoreData.getInstance().hostVersion
    }

    override fun getGameActivity(): Activity? {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "8ec71058e40517e989e2a43934e1fcac")
        if (result != null) {
            // The result is nullable, so callers must handle a missing activity, whether it comes
            // from a patch or from CommonCoreData.
            return result.result as Activity?
        }

        return CommonCoreData.getInstance().gameActivity
    }
}
