/*
 * Callback whose onDone receives an int code, CODE_OK being 0, and a message.
 */
package com.bytedance.ttgame.tob.optional.anchor.api.callback;

public interface DYAnchorCallBack {
    int CODE_ERROR_EXTRA_DATE = -1;
    int CODE_OK = 0;

    void onDone(int code, String message);
}
