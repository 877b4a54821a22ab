/*
 * Receives the outcome of a permission request: whether all were granted, with the permissions and
 * their grant results.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.support.annotation.NonNull;

public interface IPermissionReqListener {
    void onPermissionRequest(final boolean isAllGranted,
                             @NonNull final String permissions[],
                             @NonNull final int grantResults[]);
}
