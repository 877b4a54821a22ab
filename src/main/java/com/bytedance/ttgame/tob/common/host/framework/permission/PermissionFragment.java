/*
 * Asks the system for permissions on behalf of PermissionController and hands the answer back to
 * it. newInstance stores a request code and the denied permissions in the arguments. onCreate
 * reads them and, on API 23 and above, calls requestPermissions. The system's answer arrives in
 * onRequestPermissionsResult, which forwards it with the hosting activity to
 * PermissionController.dispatchPermissionResult. The controller adds the fragment under a fixed
 * tag and removes it after each result, so one instance serves one request.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String KEY_PERMISSIONS = "key_permissions";
    private static final String KEY_REQUEST_CODE = "key_request_code";

    public static PermissionFragment newInstance(int requestCode, ArrayList<String> deniedPermissions){
        // Each method first passes its arguments to PatchProxy, and a non-null result is returned
        // in place of the body.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(requestCode), deniedPermissions}, null, changeQuickRedirect, true, "bc7131bc201e49fd2b75255d865f083c");
        if (proxy != null) {
            return (PermissionFragment) proxy.result;
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        bundle.putStringArrayList(KEY_PERMISSIONS, deniedPermissions);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "10d0a6af787c58488b61fd39cdb3787a") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Below API 23 nothing is asked, so no result arrives and the fragment stays attached
        // under its tag. Each later checkPermission then finds it and is answered false at once.
        if (bundle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int requestCode = bundle.getInt(KEY_REQUEST_CODE, 0);
            List<String> permissions = bundle.getStringArrayList(KEY_PERMISSIONS);
            // getInt falls back to 0 when the key is absent, and the controller never issues 0, so
            // 0 marks missing arguments.
            if (requestCode == 0 || permissions == null) {
                return;
            }
            // The system hands this code back unchanged in onRequestPermissionsResult, where the
            // controller uses it to find the listener.
            requestPermissions(permissions.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "8fa9c9e585be11af1efd0d89068fcf33") != null) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The activity is passed on so the controller can reach its fragment manager and remove
        // this fragment.
        PermissionController.dispatchPermissionResult(getActivity(), requestCode, permissions, grantResults);
    }
}
