/*
 * Supplies a value of type T through its single create method.
 */
package com.bytedance.ttgame.tob.common.host.framework.callback;

import android.support.annotation.Keep;

@Keep
public interface IFactory<T> {
    T create();
}
