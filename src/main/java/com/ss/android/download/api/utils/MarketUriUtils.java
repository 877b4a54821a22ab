/*
 * isMarketUri accepts the market scheme, or one of the listed web hosts, ignoring case.
 * getPackageNameFromUri reads the id parameter only from such URIs.
 */
package com.ss.android.download.api.utils;

import android.net.Uri;
import android.text.TextUtils;

/** Links to an app's page in an app market: market://details?id=<package> or a market's web page. */
public class MarketUriUtils {
    private static final String[] MARKET_HOSTS = {"play.google.com", "market.android.com"};

    public static boolean isMarketUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        if ("market".equalsIgnoreCase(uri.getScheme())) {
            return true;
        }
        for (String host : MARKET_HOSTS) {
            if (host.equalsIgnoreCase(uri.getHost())) {
                return true;
            }
        }
        return false;
    }

    /** The id query parameter, or null. */
    public static String getPackageNameFromUri(Uri uri) {
        // Opaque URIs have no query that getQueryParameter can read, so they are turned away here.
        // For example, market:details?id=x is opaque and gives null.
        if (!isMarketUri(uri) || uri.isOpaque()) {
            return null;
        }
        String id = uri.getQueryParameter("id");
        // An empty id becomes null, so callers test only for null.
        return TextUtils.isEmpty(id) ? null : id;
    }
}
