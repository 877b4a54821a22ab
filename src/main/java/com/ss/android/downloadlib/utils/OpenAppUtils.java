/*
 * Static entry points for opening an installed app, a deep link URL, a quick-app URL or an app
 * market page; all return an OpenAppResult except the quick-app call, which returns a boolean.
 * Every method first passes its arguments to PatchProxy.proxy with the shared changeQuickRedirect
 * field and a method key string. A non-null PatchProxyResult means the call was handled there, and
 * its result is cast and returned. Otherwise the work goes to InnerOpenAppUtils, and the overloads
 * without a Context first fetch GlobalInfo.getContext() and route through their Context overload.
 */
package com.ss.android.downloadlib.utils;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.downloadad.api.model.InnerUnifyData;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelBox;
import com.ss.android.downloadlib.addownload.model.OpenAppResult;

public class OpenAppUtils {
    /**
     * Passed to each PatchProxy.proxy call below together with a per-method key string; it is the
     * only state the methods here share.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callers must supply the model; the deep link URL and package name are passed on unchecked,
     * so any handling of null or empty values is left to InnerOpenAppUtils.
     */
    public static OpenAppResult tryNewOpenByUrlOrPackage(@NonNull NativeDownloadModel model, String deeplinkUrl,
            String packageName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{model, deeplinkUrl, packageName}, null,
                changeQuickRedirect, true, "3bd8d05ec6b9262ddb05da386759fc93");
        // A non-null result means the patched path already did the work; its result field is cast
        // to OpenAppResult, so a patch must put that type there.
        if (patchProxyResult != null) {
            return (OpenAppResult) patchProxyResult.result;
        } else {
            return InnerOpenAppUtils.tryNewOpenByUrlOrPackage(model, deeplinkUrl, packageName);
        }
    }

    public static OpenAppResult tryOpenByPackage(Context context, String packageName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null,
                changeQuickRedirect, true, "22dc11555c969ff7b1bfc255cc84b933");
        if (patchProxyResult != null) {
            return (OpenAppResult) patchProxyResult.result;
        } else {
            return InnerOpenAppUtils.tryOpenByPackage(context, packageName);
        }
    }

    public static OpenAppResult tryOpenByPackage(Context context, String packageName, InnerUnifyData data) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, packageName, data}, null,
                changeQuickRedirect, true, "c54fc88f4d8e7f4aae8430d07b4c4b17");
        if (patchProxyResult != null) {
            return (OpenAppResult) patchProxyResult.result;
        } else {
            return InnerOpenAppUtils.tryOpenByPackage(context, packageName, data);
        }
    }

    /**
     * Resolves the Context from GlobalInfo.getContext() and calls the two-argument overload, so
     * the proxy check runs twice on this path: once here and once in that overload.
     */
    public static OpenAppResult tryOpenByPackage(String packageName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true,
                "896ce731c58491a67d4ebf5faa231321");
        if (patchProxyResult != null) {
            return (OpenAppResult) patchProxyResult.result;
        } else {
            return tryOpenByPackage(GlobalInfo.getContext(), packageName);
        }
    }

    public static OpenAppResult tryOpenByPackage(String packageName, InnerUnifyData data) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{packageName, data}, null, changeQuickRedirect,
                true, "75b1cf577e9b31eda7c7755dfc02e823");
        if (patchProxyResult != null) {
            return (OpenAppResult) patchProxyResult.result;
        } else {
            // Same pattern as above, with data passed through to the three-argument overload.
            return tryOpenByPackage(GlobalInfo.getContext(), packageName, data);
        }
    }

    public static boolean tryOpenByQuickAppUrl(Context context, String url) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect,
                true, "9bc8e518263936187741d918c0b26b40");
        if (patchProxyResult != null) {
            // The patched result is cast to Boolean and unboxed, so a patch must supply a non-null
            // Boolean here.
            return ((Boolean) patchProxyResult.result).booleanValue();
        } else {
            return InnerOpenAppUtils.tryOpenByQuickAppUrl(context, url);
        }
    }

    public static OpenAppResult tryOpenByUrl(Context context, String url) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true,
                "b70c3da8f8eeb92cd5b8adec0f6240ed");
        if (patchProxyResult != null) {
            return (OpenAppResult) patchProxyResult.result;
        } else {
            return InnerOpenAppUtils.tryOpenByUrl(context, url);
        }
    }

    public static OpenAppResult tryOpenByUrl(String url) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true,
                "df69d4d8bb6339e7cc7016a2be92c7be");
        if (patchProxyResult != null) {
            return (OpenAppResult) patchProxyResult.result;
        } else {
            // Fills in GlobalInfo.getContext() and goes through tryOpenByUrl(Context, String),
            // which runs its own proxy check.
            return tryOpenByUrl(GlobalInfo.getContext(), url);
        }
    }

    /**
     * Unlike the other Context-free overloads, this one does not fetch GlobalInfo.getContext()
     * itself; url and data go straight to InnerOpenAppUtils.
     */
    public static OpenAppResult tryOpenByUrl(String url, @NonNull InnerUnifyData data) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url, data}, null, changeQuickRedirect, true,
                "82a989ca90142cc8ec12ae6ec4f61611");
        if (patchProxyResult != null) {
            return (OpenAppResult) patchProxyResult.result;
        } else {
            return InnerOpenAppUtils.tryOpenByUrl(url, data);
        }
    }

    /**
     * The three market overloads take a ready Uri, a ModelBox with a package name, or a bare
     * package name, and each forwards its arguments unchanged to the matching
     * InnerOpenAppUtils.tryOpenMarket.
     */
    public static OpenAppResult tryOpenMarket(Context context, Uri uri) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, uri}, null, changeQuickRedirect, true,
                "01fc70b050973856193fc9653e0e29dc");
        if (patchProxyResult != null) {
            return (OpenAppResult) patchProxyResult.result;
        } else {
            return InnerOpenAppUtils.tryOpenMarket(context, uri);
        }
    }

    public static OpenAppResult tryOpenMarket(Context context, ModelBox box, String packageName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, box, packageName}, null,
                changeQuickRedirect, true, "d85cdcd540403800ab78ed8d56c4a4d2");
        if (patchProxyResult != null) {
            return (OpenAppResult) patchProxyResult.result;
        } else {
            return InnerOpenAppUtils.tryOpenMarket(context, box, packageName);
        }
    }

    public static OpenAppResult tryOpenMarket(Context context, String packageName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null,
                changeQuickRedirect, true, "6201e4afee7929af9ee511d10f13c704");
        if (patchProxyResult != null) {
            return (OpenAppResult) patchProxyResult.result;
        } else {
            return InnerOpenAppUtils.tryOpenMarket(context, packageName);
        }
    }
}
