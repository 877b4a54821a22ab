/*
 * Reads whether the open-after-install step is switched on in the settings, performs that step,
 * and reports the outcome.
 */
package com.ss.android.downloadlib.applink;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.OpenAppResult;
import com.ss.android.downloadlib.utils.DownloadSettingUtils;
import com.ss.android.downloadlib.utils.OpenAppUtils;

/** Opens the app that a download installed. */
public class AppLinkOptimiseHelper {

    /** The setting app_link_opt_switch, 1 = on; the download's own before the host's. */
    public static boolean switchIsOpen(NativeDownloadModel model) {
        // optInt gives 0 when the key is missing, so an unset switch counts as off.
        return DownloadSettingUtils.getSetting(model).optInt("app_link_opt_switch") == 1;
    }

    /** By the model's deep link, else by its package; the host's open-app listener hears how. */
    public static void invoke(NativeDownloadModel model, IAppLinkOptimiseCallback callback) {
        OpenAppResult result = OpenAppUtils.tryNewOpenByUrlOrPackage(model, model.getOpenUrl(), model.getPackageName());
        if (result.isSuccess()) {
            // Only a successful open is reported to the host's listener, with no controller or
            // event config, and the result type tells how the app was opened.
            GlobalInfo.getOpenAppListener().onOpenApp(GlobalInfo.getContext(), model.generateDownloadModel(), null, null,
                    model.getPackageName(), result.getType());
        }
        // The callback always runs, receiving false when nothing could be opened.
        callback.invoke(result.isSuccess());
    }
}
