/*
 * Callback for one recording. onPrepareResult reports whether setup succeeded, with an error code,
 * and onResult delivers the final UnionReplayResult. The int constants are the codes those calls
 * can carry.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api;

import android.support.annotation.Keep;

@Keep
public interface UnionReplayCallback {

       int NO_ERROR = 0;
       int EXIT_OR_OUT_OF_MEMORY = 1;
       int RECORD_ERROR = 2;
       int NOT_PREPARE = 3;
       int USER_REJECT = 4;
       int ALREADY_RECORDING = 5;
       int DEVICE_NOT_SUPPORT=6;
       int DISK_SPACE_NOT_ENOUGH=7;
       int MORE_THAN_ONE_HOURS=8;
       /**
        * Sits apart from the 0 to 8 sequence above, so new codes can be added between them.
        */
       int OTHER_ERROR=999;

          /**
           * @param    result      返回值
           * @brief    录制结束的回调
           */
       @Keep
       void onResult(UnionReplayResult result);


          /**
           * @param    status       true 准备完成，false 准备失败
           * @param    errorCode    错误码
           * @brief    录制准备完成的回调
           */

       @Keep
       void onPrepareResult(Boolean status, int errorCode);

}
