/*
 * Gson sets appId directly on the private field; it stays 0 when the asset or the key is missing.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core;

/**
 * The SDK's common config, read by ConfigJsonParser from the app's assets.
 */
public class CommonConfig {
    /** The game's app id on the SDK's platform. */
    private int appId;

    public int getAppId() {
        return appId;
    }
}
