/*
 * Guards screen recording operations behind a feature switch and forwards each permitted call to
 * the SDK service returned by RecordManagerHolder. Each method reads screenSwitch from the core
 * data service on every call, so a change to the switch applies from the next call on. Recording,
 * save-window, save and videos-page calls also refuse when
 * RecordCompatChecker.pureScreenRecording() is true. initScreenRecord and openSRSettingPage check
 * only the switch, and the two switch methods refuse in that case only for the auto record type.
 * Each returns 1 when refused and 0 once the call is forwarded, with results delivered through
 * callbacks.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.impl

import android.app.Activity
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.screenrecord.api.IScreenRecordService
import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordSwitchCallback
import com.bytedance.ttgame.tob.optional.screenrecord.api.UnionReplayCallback
import com.bytedance.ttgame.tob.optional.screenrecord.api.UnionSaveCallback
import com.bytedance.ttgame.tob.optional.screenrecord.api.model.UnionAudioEngineType
import com.bytedance.ttgame.tob.optional.screenrecord.api.model.UnionVideoEngineType
import jaldalix.common.host.ServiceManager
import jaldalix.optional.screenrecord.RecordCompatChecker
import jaldalix.optional.screenrecord.RecordEventReporter
import jaldalix.optional.screenrecord.RecordManagerHolder

class ScreenRecordService:AbsOptionalService(),IScreenRecordService {

    /**
     * Because && binds tighter than ||, the call is refused when the switch is off, or when
     * pureScreenRecording() holds and type is AUTO_RECORD_SWITCH_TYPE. For example, with the
     * switch on, pure recording true and any other type, the call passes through and returns 0.
     */
    override fun setScreenRecordSwitch(type: Int, isOpen: Boolean):Int {
        if (!ServiceManager.getService(ICoreDataService::class.java).screenSwitch
            || RecordCompatChecker.pureScreenRecording() && type == IScreenRecordService.AUTO_RECORD_SWITCH_TYPE
        ) {
            //录屏开关、少数特殊情况 控制
            return 1
        }

        RecordManagerHolder.screenRecordSDKService().setScreenRecordSwitch(type, isOpen)
        return 0
    }

    /**
     * Uses the same guard as setScreenRecordSwitch. The switch value comes back through callback,
     * and the return code only says whether the query was forwarded.
     */
    override fun getScreenRecordSwitch(type: Int, callback: RecordSwitchCallback):Int {
        if (!ServiceManager.getService(ICoreDataService::class.java).screenSwitch
            || RecordCompatChecker.pureScreenRecording() && type == IScreenRecordService.AUTO_RECORD_SWITCH_TYPE
        ) {
            //录屏开关、少数特殊情况 控制
            return 1
        }

        RecordManagerHolder.screenRecordSDKService().getScreenRecordSwitch(type, callback)
        return 0
    }

    /**
     * Checks only the switch, so initialization still reaches the SDK service when
     * pureScreenRecording() is true, although start and stop are refused then.
     */
    override fun initScreenRecord(videoEngineType: UnionVideoEngineType, audioEngineType: UnionAudioEngineType):Int {
        ALogger.i(TAG, "initScreenRecord $videoEngineType $audioEngineType")

        if(!ServiceManager.getService(ICoreDataService::class.java).screenSwitch) {
            return 1
        }

        RecordManagerHolder.screenRecordSDKService().init(videoEngineType, audioEngineType)
        return 0
    }

    override fun startRecord(callback: UnionReplayCallback):Int {
        if (!ServiceManager.getService(ICoreDataService::class.java).screenSwitch
            || RecordCompatChecker.pureScreenRecording()
        ) {
            //录屏开关、少数特殊情况 控制
            return 1
        }

        RecordManagerHolder.screenRecordSDKService().startRecord(callback)
        return 0
    }

    override fun stopRecord():Int {
        if (!ServiceManager.getService(ICoreDataService::class.java).screenSwitch
            || RecordCompatChecker.pureScreenRecording()
        ) {
            //录屏开关、少数特殊情况 控制
            return 1
        }

        // The record state is read for the stop event before stopRecord runs, so the report
        // carries the state the SDK held before stopping. The status strings are fixed and do not
        // depend on how stopping turns out.
        RecordEventReporter.reportStopRecord("success",
            RecordManagerHolder.screenRecordSDKService().sdkRecordState, "success")
        RecordManagerHolder.screenRecordSDKService().stopRecord()
        return 0


    }

    /**
     * x and y are passed to the SDK service unchanged; no range check happens here.
     */
    override fun showSaveWindow(activity: Activity, x: Int, y: Int):Int {
        if (!ServiceManager.getService(ICoreDataService::class.java).screenSwitch
            || RecordCompatChecker.pureScreenRecording()
        ) {
            //录屏开关、少数特殊情况 控制
            return 1
        }

        RecordManagerHolder.screenRecordSDKService().showSaveWindow(activity, x, y)
        return 0
    }

    override fun hideSaveWindow():Int {
        if (!ServiceManager.getService(ICoreDataService::class.java).screenSwitch
            || RecordCompatChecker.pureScreenRecording()
        ) {
            //录屏开关、少数特殊情况 控制
            return 1
        }

        RecordManagerHolder.screenRecordSDKService().hideSaveWindow()
        return 0
    }

    override fun saveRecordResult(activity: Activity, saveCallback: UnionSaveCallback):Int {
        if (!ServiceManager.getService(ICoreDataService::class.java).screenSwitch
            || RecordCompatChecker.pureScreenRecording()
        ) {
            //录屏开关、少数特殊情况 控制
            return 1
        }

        RecordManagerHolder.screenRecordSDKService().saveVideo(activity, saveCallback)
        return 0
    }

    override fun openVideosPage(activity: Activity):Int {
        if (!ServiceManager.getService(ICoreDataService::class.java).screenSwitch
            || RecordCompatChecker.pureScreenRecording()
        ) {
            //录屏开关、少数特殊情况 控制
            return 1
        }

        RecordManagerHolder.screenRecordSDKService().openVideosPager(activity)

        return 0
    }

    /**
     * Like initScreenRecord, checks only the switch, so the settings page can still open when
     * pureScreenRecording() is true.
     */
    override fun openSRSettingPage(activity: Activity):Int {
        if (!ServiceManager.getService(ICoreDataService::class.java).screenSwitch) {
            return 1
        }

        RecordManagerHolder.screenRecordSDKService().openSRSettingPage(activity)
        return 0
    }

    override fun getMinHostVersionCode(): Int {
        return 20600
    }

    override fun getVersionCode(): Int {
        return 20600
    }

    override fun getVersionName(): String {
        return "2.0.6.0"
    }


    companion object {
        private const val TAG = "ScreenRecordService"
    }

}
