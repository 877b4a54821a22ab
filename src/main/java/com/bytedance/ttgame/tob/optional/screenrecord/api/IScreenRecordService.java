package com.bytedance.ttgame.tob.optional.screenrecord.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.base.api.service.Public;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.screenrecord.api.model.UnionAudioEngineType;
import com.bytedance.ttgame.tob.optional.screenrecord.api.model.UnionVideoEngineType;

import org.jetbrains.annotations.NotNull;

/**
 * FREE_RECORD_SWITCH_TYPE (0) and AUTO_RECORD_SWITCH_TYPE (1) are the moduleType values for the
 * switch methods. The service config registers this service with isLifecycle true.
 */
@Public
public interface IScreenRecordService extends ILifecycleService {

    /**
     * FREE 录屏开关类型
     */
    int FREE_RECORD_SWITCH_TYPE = 0;

    /**
     * 自动录屏
     */
    int AUTO_RECORD_SWITCH_TYPE = 1;

    /**
     * @param videoEngineType 视频录屏引擎
     * @param audioEngineType 音频录屏引擎
     * @brief 初始化录屏引擎
     */
    int initScreenRecord(UnionVideoEngineType videoEngineType, UnionAudioEngineType audioEngineType);

    /**
     * @param activity 点击事件的activity
     * @brief 打开录制视频列表的页面
     */
    int openVideosPage(Activity activity);

    /**
     * @param activity 点击事件的activity
     * @brief 打开录制视频设置的页面
     */
    int openSRSettingPage(Activity activity);


    /**
     * @param moduleType 录屏开关类型
     */
    int setScreenRecordSwitch(int moduleType, boolean open);

    /**
     * @param moduleType 录屏开关类型
     */
    int getScreenRecordSwitch(int moduleType, @NotNull RecordSwitchCallback callback);

    /**
     * @param replayCallback 录屏状态回调
     */
    int startRecord(UnionReplayCallback replayCallback);

    /**
     * There is no callback here. The end of a recording reaches the UnionReplayCallback given to
     * startRecord, through onResult.
     */
    int stopRecord();


    /**
     * @param saveCallback 保存录屏状态回调
     * @param activity     操作的页面
     * @brief 保存录屏结果
     */
    int saveRecordResult(Activity activity, UnionSaveCallback saveCallback);

    /**
     * The window is placed at x and y. hideSaveWindow takes no activity.
     */
    int showSaveWindow(Activity activity, int x, int y);

    int hideSaveWindow();

}
