package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks for runtime permissions through a headless fragment. Each request's listener is kept in a
 * static map under a small request code until its result comes back.
 */
public class PermissionController {
    /**
     * When a hot patch is installed for a method, PatchProxy runs the patch instead, and the body
     * that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String FRAGMENT_TAG = "permission_fragment";
    /**
     * Shared by all activities. It is only touched from checkPermission, which expects the main
     * thread.
     */
    private static int sIncRequestCode = 0;
    /**
     * Holds each listener, which may be null, until dispatchPermissionResult removes it (or
     * checkPermission, for a request it cannot ask). An entry whose result never arrives stays in
     * the map.
     */
    private static Map<Integer, IPermissionReqListener> mListenerMap = new HashMap<>();

    /**
     * 检查是否对应的权限，并申请权限
     * @param activity
     * @param listener
     */
    public static void checkPermission(Activity activity, String[] permissions, IPermissionReqListener listener){
        if (PatchProxy.proxy(new Object[]{activity, permissions, listener}, null, changeQuickRedirect, true, "4eb8bff3f5b4e140d93954c5157c30dc") != null) {
            return;
        }

        // A null activity, null permissions or empty permissions return without calling the
        // listener.
        if (activity == null || permissions == null || permissions.length <= 0) {
            return;
        }
        // If the interceptor takes the request, nothing is checked or requested here and the
        // listener is left to it.
        if (PermissionInterceptor.handlePermissionRequest(permissions, listener)) {
            return;
        }
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Blank entries are neither checked nor requested, but they are still passed to the
            // listener on the all-granted path.
            if (TextUtils.isEmpty(permission)) {
                continue;
            }
            try {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            } catch (Exception e) {
                // A permission whose check throws is treated as denied, so the system dialog is
                // asked to decide it.
                deniedPermissions.add(permission);
            }
        }

        if (!deniedPermissions.isEmpty()) {
            // Request codes are kept within 1..255, for example 255 goes to 256 and then becomes
            // 1: PermissionFragment reads 0 as "no request".
            sIncRequestCode ++;
            sIncRequestCode = (sIncRequestCode > 0xff ? 1 : sIncRequestCode);
            // Registered before the fragment is added, because the result can only find the
            // listener by this code.
            mListenerMap.put(sIncRequestCode, listener);

            FragmentManager fragmentManager = activity.getFragmentManager();
            PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            // A fragment is added only when none is attached under FRAGMENT_TAG, so at most one
            // request runs per activity.
            if (fragment == null) {
                fragment = PermissionFragment.newInstance(sIncRequestCode, deniedPermissions);
                fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                try {
                    // Runs the add at once, so the fragment's onCreate issues the request now.
                    // Failures are logged and ignored.
                    fragmentManager.executePendingTransactions();
                } catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            } else {
                // One request is asked at a time, and the system itself answers an overlapping
                // one with an empty result, as if cancelled: this one is answered so at once.
                mListenerMap.remove(sIncRequestCode);
                if (listener != null) {
                    listener.onPermissionRequest(false, new String[0], new int[0]);
                }
            }

        } else {
            if (listener != null) {
                // Nothing needed asking. A fresh int array is all zeros, which equals
                // PERMISSION_GRANTED, so every entry reads as granted.
                listener.onPermissionRequest(true, permissions, new int[permissions.length]);
            }
        }
    }

    /**
     * 权限申请回到调整后进行判断，及根据不同的权限请求结果弹 toast
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void dispatchPermissionResult(Activity activity, int requestCode, @NonNull String permissions[], @NonNull int[] grantResults){
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), permissions, grantResults}, null, changeQuickRedirect, true, "2e3cea5ea251ed0aea6bd83169d04a25") != null) {
            return;
        }
        // An empty result (for example, a cancelled dialog) shows no toast and reads as not
        // granted; the listener is still called and the fragment removed.
        boolean cancelled = permissions.length == 0 || grantResults.length == 0;
        // 弹 toast
        for (int i = 0; !cancelled && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // 没有权限，再次申请因为用户拒绝而没有再次询问需要 toast 提示
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    showGrantToast(activity.getApplicationContext(), permissions[i]);
                    // At most one toast per result, for the first denied permission the system
                    // will no longer ask about.
                    break;
                }
            }
        }

        // The listener is called exactly once: false when cancelled or as soon as any result is
        // denied, otherwise true.
        IPermissionReqListener listener = mListenerMap.get(requestCode);
        if (listener != null) {
            boolean allGranted = true;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    listener.onPermissionRequest(false, permissions, grantResults);
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                listener.onPermissionRequest(!cancelled, permissions, grantResults);
            }
            // Frees the code so that a later wrapped request code can reuse it.
            mListenerMap.remove(requestCode);
        }

        // The fragment is removed after every result, even when no listener was
        // registered, so the next checkPermission adds a fresh one.
        FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            try {
                fragmentManager.executePendingTransactions();
            } catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 权限请求失败回调后进行 Toast 提示弹框
     * @param context
     * @param permission
     */
    public static void showGrantToast(Context context, String permission) {
        if (PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, "ad62313c05c833fcf06ba2da39dfdfbb") != null) {
            return;
        }
        if (TextUtils.isEmpty(permission)) {
            return;
        }
        // Only camera and storage permissions have a message. Other permissions show nothing.
        if (Manifest.permission.CAMERA.equals(permission)) {
            Toast.makeText(context, context.getString(DynamicR.getResId("gsdk_webview_upload_permission_video", "string")), Toast.LENGTH_SHORT).show();
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            Toast.makeText(context, context.getString(DynamicR.getResId("gsdk_webview_upload_permission_file", "string")), Toast.LENGTH_SHORT).show();
        }
    }

}
