/*
 * Callback with an overall granted flag, the requested permissions and their per-permission
 * results.
 */
package com.bytedance.ttgame.tob.optional.share.api;

import android.support.annotation.NonNull;

public interface IPermissionReqListener {
    void onPermissionRequest(boolean granted, @NonNull String[] permissions, int[] grantResults);
}
