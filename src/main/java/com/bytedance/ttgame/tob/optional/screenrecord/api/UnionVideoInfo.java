/*
 * Holds a start and end timestamp, set once by the constructor and only read back through getters
 * or printed by toString.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UnionVideoInfo {

       public static ChangeQuickRedirect changeQuickRedirect;
       /**
        * Stored as given, with no check that start is at most end.
        */
       private long startTimestampUs;
       private long endTimestampUs;

       public long getEndTimestampUs() {
              return this.endTimestampUs;
       }

       public long getStartTimestampUs() {
              return this.startTimestampUs;
       }

       @Override
       @NonNull
       public String toString() {
              PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ad3e54661749c89fb7ae4538f1386f82");
              // UnionVideoInfo(1000, 5000) prints as UnionVideoInfo{startTimestampUs=1000,
              // endTimestampUs=5000}.
              return proxy != null ? (String) proxy.result : "UnionVideoInfo{startTimestampUs=" + this.startTimestampUs + ", endTimestampUs=" + this.endTimestampUs + "}";
       }

       /**
        * The arguments are positional, start then end, so swapping them silently swaps the
        * getters.
        */
       public UnionVideoInfo(long startTimestampUs, long endTimestampUs) {
              this.startTimestampUs = startTimestampUs;
              this.endTimestampUs = endTimestampUs;
       }
}
