/*
 * Gates invoking an app from the background on ROM, API level, app state, a per-model setting and
 * the model's flag.
 */
package com.ss.android.downloadlib.applink;

import android.os.Build;
import android.support.annotation.NonNull;

import com.ss.android.downloadad.api.model.InnerUnifyData;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.utils.DownloadSettingUtils;
import com.ss.android.socialbase.appdownloader.util.RomUtils;

public class KllkOptimiseHelper {

public static boolean canInvokeAppFormOppoBackground(@NonNull InnerUnifyData adModel) {
        // All conditions must hold; short-circuiting reads the listener only after the ROM and API
        // checks, null-checks it before use, and requires the setting to equal exactly 1.
        return RomUtils.isOppo()
                && Build.VERSION.SDK_INT < 29
                && GlobalInfo.getAppStatusChangeListener() != null
                && GlobalInfo.getAppStatusChangeListener().isAppInBackground()
                && DownloadSettingUtils.getSetting(adModel).optInt("invoke_app_form_background_switch") == 1
                && adModel.enableNewActivity();
    }
}
