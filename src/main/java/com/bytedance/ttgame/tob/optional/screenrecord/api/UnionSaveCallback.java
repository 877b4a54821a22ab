package com.bytedance.ttgame.tob.optional.screenrecord.api;

/**
 * @brief 保存录制视频的回调
 */
public interface UnionSaveCallback {
    /**
     * These are the values saveResult receives as result.
     */
    int SUCCESS = 0;
    int FAIL = 1;
    int RECORDING = 2;

    /**
     * @param result    是否保存结果
     * @param videoPath 视频地址
     */
    void saveResult(int result, String videoPath);

}
