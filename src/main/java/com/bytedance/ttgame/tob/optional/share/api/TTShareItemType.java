/*
 * Maps each share target to a channel string and back. getChannel and getShareItemType are
 * inverses for the three constants, and both return null for null input; getShareItemType also
 * returns null for an empty or unknown channel.
 */
package com.bytedance.ttgame.tob.optional.share.api;

import android.text.TextUtils;

public enum TTShareItemType {

    DY,//抖音

    DY_IM,//抖音联系人

    DY_CAPTURE;//抖音互动贴纸

    public static String getChannel(TTShareItemType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case DY:
                return "douyin";
            case DY_IM:
                return "douyin_im";
            case DY_CAPTURE:
                return "douyin_capture";
        }
        // Reached only if a constant has no case above, so a new constant added without a case
        // maps to null.
        return null;
    }

    public static TTShareItemType getShareItemType(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return null;
        }
        switch (channel) {
            case "douyin":
                return DY;
            case "douyin_im":
                return DY_IM;
            case "douyin_capture":
                return DY_CAPTURE;
            default:
                return null;
        }
    }
}
