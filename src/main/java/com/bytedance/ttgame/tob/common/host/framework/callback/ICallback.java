/*
 * Generic callback pair, both marked @MainThread, where success and failure each receive an
 * optional result of type T.
 */
package com.bytedance.ttgame.tob.common.host.framework.callback;

import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

/**
 * 通用回调
 * */
@Keep
public interface ICallback<T> {
    @MainThread
    void onSuccess(@Nullable T result);

    @MainThread
    void onFailed(@Nullable T result);
}
