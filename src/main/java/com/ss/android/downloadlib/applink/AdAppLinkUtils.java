/*
 * Opens an installed app by its package name when the download's notification is tapped.
 */
package com.ss.android.downloadlib.applink;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.utils.OpenAppUtils;

public class AdAppLinkUtils {

    /** A tap on the notification of an installed app opens that app; true when it opened. */
    public static boolean tryAppLinkWhenClickNotification(NativeDownloadModel model) {
        // A null model returns false without trying; otherwise the result is the success flag of
        // the package open.
        return model != null && OpenAppUtils.tryOpenByPackage(GlobalInfo.getContext(), model.getPackageName()).isSuccess();
    }
}
