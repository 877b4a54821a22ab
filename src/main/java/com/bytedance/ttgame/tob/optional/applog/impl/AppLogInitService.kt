/*
 * Starts AppLog with the app id from CommonConfig when the application is created.
 */
package com.bytedance.ttgame.tob.optional.applog.impl

import android.content.Context
import com.bytedance.applog.AppLog
import com.bytedance.ttgame.tob.common.host.base.api.core.ConfigJsonParser
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService

/**
 * Starts the applog SDK at "application_create", for the app id of the SDK's config. This runs
 * before the host's own init, so it reads the config itself.
 */
class AppLogInitService : AbsLifecycleService(), IAppLogInitService {
    override fun onApplicationCreate(context: Context) {
        // parse never returns null, so appId can be read directly; with no config asset it is 0
        // and AppLog receives "0".
        val config = ConfigJsonParser.parse(context, CommonConfig::class.java)
        AppLog.init(context, config.appId.toString())
    }
}
