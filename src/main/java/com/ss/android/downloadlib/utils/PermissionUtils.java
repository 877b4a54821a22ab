/*
 * Runs runtime permission requests through TTDelegateActivity and routes each answer back to the
 * caller's Listener. request stores the listener in a static map under a request code and then
 * starts the request. The answer must later arrive through handleYes or handleNo with the same
 * code; these remove the listener and call onGranted or onDenied. hasPermission is a separate
 * direct check through the permission checker held by GlobalInfo.
 */
package com.ss.android.downloadlib.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PermissionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pending listeners keyed by request code; synchronizedMap serializes each put and remove.
     */
    private static Map<String, Listener> sListenerMap = Collections.synchronizedMap(new HashMap());

    private static void addListener(String requestCode, Listener listener) {
        if (PatchProxy.proxy(new Object[]{requestCode, listener}, null, changeQuickRedirect, true,
                "49148fdc87b78ebfd4b07b636b455aeb") != null) {
            return;
        }
        // Empty codes and null listeners are dropped, so a request made with a null listener still
        // runs, but its answer reaches nobody.
        if (!TextUtils.isEmpty(requestCode)) {
            if (listener != null) {
                sListenerMap.put(requestCode, listener);
            }
        }
    }

    public static void handleNo(String requestCode, String permission) {
        if (PatchProxy.proxy(new Object[]{requestCode, permission}, null, changeQuickRedirect, true,
                "9b218a097a09e1bfc6baf121f635b31d") != null) {
            return;
        }
        if (!TextUtils.isEmpty(requestCode)) {
            // Removing rather than reading makes each listener fire at most once; a repeated or
            // unknown code finds null and nothing is called.
            Listener listener = removeListener(requestCode);
            if (listener != null) {
                listener.onDenied(permission);
            }
        }
    }

    public static void handleYes(String requestCode) {
        if (PatchProxy.proxy(new Object[]{requestCode}, null, changeQuickRedirect, true,
                "5a560fb6c5a79598b0e7f55ac226fa56") != null) {
            return;
        }
        if (!TextUtils.isEmpty(requestCode)) {
            Listener listener = removeListener(requestCode);
            if (listener != null) {
                listener.onGranted();
            }
        }
    }

    public static boolean hasPermission(String permission) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{permission}, null, changeQuickRedirect, true,
                "2bbbfe331606e12abec4a34d9b8e1dc5");
        if (patchProxyResult != null) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        } else {
            return GlobalInfo.getDownloadPermissionChecker().hasPermission(GlobalInfo.getContext(), permission);
        }
    }

    private static Listener removeListener(String requestCode) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{requestCode}, null, changeQuickRedirect, true,
                "25d58909796505d7b500ce6170cd546b");
        if (patchProxyResult != null) {
            return (Listener) patchProxyResult.result;
        } else if (TextUtils.isEmpty(requestCode)) {
            return null;
        } else {
            return sListenerMap.remove(requestCode);
        }
    }

    public static void request(String[] permission, Listener listener) {
        if (PatchProxy.proxy(new Object[]{permission, listener}, null, changeQuickRedirect, true,
                "2bf16cadf843b992e72f7ee71a415494") == null) {
            // A null or empty array starts nothing, and the listener is never called.
            if (permission != null && permission.length > 0) {
                // The code is the current time in milliseconds as a decimal string; for example,
                // 123456 ms gives "123456". Two requests in the same millisecond share a code, and
                // the later listener replaces the earlier one in the map.
                String requestCode = String.valueOf(System.currentTimeMillis());
                // The listener is stored before the activity is asked, so an answer that comes
                // back at once still finds it.
                addListener(requestCode, listener);
                TTDelegateActivity.requestPermission(requestCode, permission);
            }
        }
    }

    public interface Listener {
        void onDenied(String permission);

        void onGranted();
    }
}
