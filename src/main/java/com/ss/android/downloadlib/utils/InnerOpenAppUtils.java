/*
 * Every way to open an app ends in start(), which checks that an activity answers the intent,
 * launches it in a new task, and wraps the outcome in an OpenAppResult holding how it opened or
 * why it failed. URLs that are market URIs go to the market opener, and a deep link falls back to
 * the package's launch intent. Overloads taking InnerUnifyData or a ModelBox delegate to the
 * shorter forms.
 */
package com.ss.android.downloadlib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.downloadad.api.model.InnerUnifyData;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelBox;
import com.ss.android.downloadlib.addownload.model.OpenAppResult;
import com.ss.android.downloadlib.applink.MarketUriUtils;

/**
 * Opens another app: by its launch intent, by a URL an activity answers, or at its market page.
 * OpenAppUtils is the patchable front of these.
 */
class InnerOpenAppUtils {

    private static OpenAppResult start(Context context, Intent intent, int type) {
        if (context == null || intent == null || !ToolUtils.hasActivityForIntent(context, intent)) {
            return new OpenAppResult(OpenAppResult.FAILED, "no activity");
        }
        // Lets a context that is not an activity, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return new OpenAppResult(type);
        } catch (Exception e) {
            // A launch that throws, for instance with a security exception, becomes a failure
            // carrying the exception's message.
            return new OpenAppResult(OpenAppResult.FAILED, e.getMessage());
        }
    }

    /** The deep link first, then the package. */
    static OpenAppResult tryNewOpenByUrlOrPackage(NativeDownloadModel model, String deeplinkUrl, String packageName) {
        // An empty link goes straight to the package.
        if (!TextUtils.isEmpty(deeplinkUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl));
            // The link is for the model's own app, not for another one that answers the same scheme.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            OpenAppResult result = start(GlobalInfo.getContext(), intent, OpenAppResult.OPEN_BY_URL);
            // A failed deep link falls through, so a model with both still reaches its app through
            // the launch intent.
            if (result.isSuccess()) {
                return result;
            }
        }
        return tryOpenByPackage(GlobalInfo.getContext(), packageName);
    }

    static OpenAppResult tryOpenByPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return new OpenAppResult(OpenAppResult.FAILED, "no package");
        }
        // When getLaunchIntent gives null, start() reports "no activity".
        return start(context, ToolUtils.getLaunchIntent(context, packageName), OpenAppResult.OPEN_BY_PACKAGE);
    }

    static OpenAppResult tryOpenByPackage(Context context, String packageName, InnerUnifyData data) {
        return tryOpenByPackage(context, packageName);
    }

    static boolean tryOpenByQuickAppUrl(Context context, String url) {
        // Only success is kept; the failure reason is dropped.
        return tryOpenByUrl(context, url).isSuccess();
    }

    static OpenAppResult tryOpenByUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return new OpenAppResult(OpenAppResult.FAILED, "no url");
        }
        // Market URIs are routed here so the result is tagged OPEN_MARKET instead of OPEN_BY_URL.
        if (MarketUriUtils.isMarketUri(Uri.parse(url))) {
            return tryOpenMarket(context, Uri.parse(url));
        }
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), OpenAppResult.OPEN_BY_URL);
    }

    static OpenAppResult tryOpenByUrl(String url, InnerUnifyData data) {
        return tryOpenByUrl(GlobalInfo.getContext(), url);
    }

    static OpenAppResult tryOpenMarket(Context context, Uri uri) {
        return start(context, new Intent(Intent.ACTION_VIEW, uri), OpenAppResult.OPEN_MARKET);
    }

    static OpenAppResult tryOpenMarket(Context context, ModelBox box, String packageName) {
        return tryOpenMarket(context, packageName);
    }

    static OpenAppResult tryOpenMarket(Context context, String packageName) {
        return tryOpenMarket(context, Uri.parse("market://details?id=" + packageName));
    }
}
