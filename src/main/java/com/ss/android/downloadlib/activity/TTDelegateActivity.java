/*
 * requestPermission starts the activity with a request code and a list of permissions. onCreate
 * either answers at once or asks the system, and onRequestPermissionsResult reports the outcome
 * and closes the activity. The string request code is only carried through the intent and handed
 * back to PermissionUtils, which uses it to find the caller waiting for the answer.
 */
package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.utils.PermissionUtils;

/**
 * An activity without UI that asks for runtime permissions on behalf of the library (which may
 * have no activity of its own) and hands the answer to PermissionUtils by request code.
 */
public class TTDelegateActivity extends Activity {
    private static final String EXTRA_REQUEST_CODE = "request_code";
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * The system's request code is always this constant; the caller's own code travels separately
     * as a string.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    private String requestCode;

    public static void requestPermission(String requestCode, String[] permissions) {
        Context context = GlobalInfo.getContext();
        Intent intent = new Intent(context, TTDelegateActivity.class)
                .putExtra(EXTRA_REQUEST_CODE, requestCode)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getIntent().getStringExtra(EXTRA_REQUEST_CODE);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0 || Build.VERSION.SDK_INT < 23) {
            // Before runtime permissions, what the manifest holds is granted at install.
            PermissionUtils.handleYes(requestCode);
            finish();
        } else if (savedInstanceState == null) {
            // Asks only on first creation. A recreated activity still receives the result of the
            // request already on screen, so asking again would prompt twice.
            requestPermissions(permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        if (code != REQUEST_PERMISSIONS) {
            return;
        }
        // No results means the request was interrupted: nothing was granted.
        String denied = grantResults.length == 0 && permissions.length > 0 ? permissions[0] : null;
        // Stops at the first refusal. Example: permissions [CAMERA, STORAGE] with results
        // [granted, denied] pass STORAGE to handleNo.
        for (int i = 0; denied == null && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
            }
        }
        if (denied == null) {
            PermissionUtils.handleYes(requestCode);
        } else {
            PermissionUtils.handleNo(requestCode, denied);
        }
        finish();
    }
}
