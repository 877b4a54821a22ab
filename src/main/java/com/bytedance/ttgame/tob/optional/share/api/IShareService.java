/*
 * Public lifecycle service with a single share call that takes an activity and a non-null
 * TTShareModel and returns an int.
 */
package com.bytedance.ttgame.tob.optional.share.api;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bytedance.ttgame.tob.common.host.base.api.service.Public;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

@Public
public interface IShareService extends ILifecycleService {
    int share(Activity activity, @NonNull TTShareModel shareModel);
}
