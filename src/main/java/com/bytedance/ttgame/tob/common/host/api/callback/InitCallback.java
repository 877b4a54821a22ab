/*
 * Interface only: init reports success, or failure with a numeric code and a message.
 */
package com.bytedance.ttgame.tob.common.host.api.callback;

/**
 * The result of GBCommonSDK.init: exactly one of the two is called.
 */
public interface InitCallback {
    void onSuccess();

    void onFailed(int errorCode, String errorMessage);
}
