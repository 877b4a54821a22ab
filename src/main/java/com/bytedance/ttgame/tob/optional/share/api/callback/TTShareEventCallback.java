/*
 * ShareService reports each share outcome here, including failures caused by an invalid model.
 */
package com.bytedance.ttgame.tob.optional.share.api.callback;

import com.bytedance.ttgame.tob.optional.share.api.TTShareResult;

/**
 * Tells the game how a share ended.
 */
public interface TTShareEventCallback {
    void onShareResult(TTShareResult result);
}
