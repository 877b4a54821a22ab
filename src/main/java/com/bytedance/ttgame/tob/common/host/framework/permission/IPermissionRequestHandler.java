/*
 * Takes a request for the given permissions with an optional listener for its outcome, and returns
 * a boolean.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IPermissionRequestHandler {
    boolean requestPermission(@NonNull final String permissions[], @Nullable final IPermissionReqListener listener);
}
