/*
 * Names two audio engine choices, DEFAULT and UNITY, in that ordinal order.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api.model;

import com.meituan.robust.ChangeQuickRedirect;

public enum UnionAudioEngineType {
    DEFAULT,
    UNITY;
    public static ChangeQuickRedirect changeQuickRedirect;
}
