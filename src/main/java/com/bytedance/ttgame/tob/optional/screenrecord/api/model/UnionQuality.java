/*
 * Three quality levels, with ordinals 0, 1 and 2 for LOW, MEDIUM and HIGH.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api.model;

import com.meituan.robust.ChangeQuickRedirect;

public enum UnionQuality {
    LOW,
    MEDIUM,
    HIGH;
    public static ChangeQuickRedirect changeQuickRedirect;
}
