package com.bytedance.ttgame.tob.common.host.base.api.core;

/**
 * A step that a platform channel runs around its init; registered through IPluginContext.
 */
public interface InitInterceptor {
}
