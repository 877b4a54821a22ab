/*
 * Sink for log lines that carry a Level, a message, a tag and a throwable. Level ordinals run from
 * DEBUG at 0 to ERROR at 3.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api;

import com.meituan.robust.ChangeQuickRedirect;

public interface UnionRepalyLogger {
    void onLog(Level level, String msg, String tag, Throwable th);

    enum Level {
        DEBUG,
        INFO,
        WARN,
        ERROR;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
