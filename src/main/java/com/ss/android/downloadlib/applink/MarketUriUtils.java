/*
 * Thin wrapper that delegates market-URI detection and package-name extraction to the same-named
 * utility in the download API package.
 */
package com.ss.android.downloadlib.applink;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * 提供判定是否使用应用市场打开的功能
 */

public class MarketUriUtils {
    public static boolean isMarketUri(Uri uri) {
        return com.ss.android.download.api.utils.MarketUriUtils.isMarketUri(uri);
    }

    public static String getPackageNameFromUri(@NonNull Uri uri) {
        return com.ss.android.download.api.utils.MarketUriUtils.getPackageNameFromUri(uri);   }
}
