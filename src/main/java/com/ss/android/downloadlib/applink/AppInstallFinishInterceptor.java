/*
 * Decides, after a delay, what app-link result to report for a download model, and hands a boolean
 * to the caller's callback on every branch. A background-invoke check goes first, then the
 * link-optimisation switch, and false is the fallback.
 */
package com.ss.android.downloadlib.applink;

import android.support.annotation.NonNull;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.DownloadComponentManager;

/**
 * @Description: 应用安装完成后的自动打开逻辑
 */

public class AppInstallFinishInterceptor {
    public void invokeApp(@NonNull NativeDownloadModel model, @NonNull IAppDeepLinkCallback appLinkCallback, int delay) {
        // The whole decision is deferred by delay through the component manager's scheduled task.
        DownloadComponentManager.getInstance().submitScheduledTask(new Runnable() {
            @Override
            public void run() {
                // When the background-invoke check passes, link optimisation is skipped entirely
                // and false is reported.
                if (KllkOptimiseHelper.canInvokeAppFormOppoBackground(model)) {
                    appLinkCallback.onAppLink(false);
                } else if (AppLinkOptimiseHelper.switchIsOpen(model)) {
                    // The helper supplies its own result through this callback, which is forwarded
                    // unchanged.
                    AppLinkOptimiseHelper.invoke(model, new IAppLinkOptimiseCallback() {
                        @Override
                        public void invoke(boolean appLink) {
                            appLinkCallback.onAppLink(appLink);
                        }
                    });
                } else {
                    appLinkCallback.onAppLink(false);
                }
            }
        }, delay);
    }


}
