/*
 * Holds a recording outcome in four public fields that the constructor sets and final getters
 * read. The error code is stored in ts.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @brief 录制结果
 */
public class UnionReplayResult {

       /**
        * Robust patch hook consulted by toString.
        */
       public static ChangeQuickRedirect changeQuickRedirect;
       /**
        * 是否成功
        */

       public int success;

       /**
        * 错误码
        */
       public int ts;

       /**
        * 错误信息
        */

       public String errorMsg;

       /**
        * 视频地址
        */

       public String videoPath;


       /**
        * The error argument lands in ts, so getError and the error= part of toString both read ts.
        */
       public UnionReplayResult(int success, int error, String errorMsg, String videoPath) {
              this.success = success;
              this.ts = error;
              this.errorMsg = errorMsg;
              this.videoPath = videoPath;
       }

       public final int getError() {
              return this.ts;
       }

       public final String getErrorMsg() {
              return this.errorMsg;
       }

       public final int getSuccess() {
              return this.success;
       }

       public final String getVideoPath() {
              return this.videoPath;
       }

       @Override
       @NonNull
       public String toString() {
              PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1b401a87fc0ccefeae66433140f693e5");
              // Prints with the prefix ReplayResult. For example, (1, 0, null, "/v.mp4") gives
              // ReplayResult{success=1, error=0, errorMsg='null', videoPath='/v.mp4'}.
              return proxy != null ? (String) proxy.result : "ReplayResult{success=" + this.success + ", error=" + this.ts + ", errorMsg='" + this.errorMsg + "', videoPath='" + this.videoPath + "'}";
       }
}
