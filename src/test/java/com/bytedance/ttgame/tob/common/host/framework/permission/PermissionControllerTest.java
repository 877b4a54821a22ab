/*
 * Drives PermissionController.checkPermission on a Robolectric activity and answers the system
 * permission request by hand, recording each listener call's allGranted flag in answers. The tests
 * cover a permission that is already granted, a denial repeated more times than there are request
 * codes, a second request while one is pending, and a dismissed dialog. Each checks both the
 * answers and the toast shown after a denial.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionControllerTest {
    private Activity activity;
    private final List<Boolean> answers = new ArrayList<>();
    /**
     * Keeps only allGranted; every checkPermission call must add exactly one entry.
     */
    private final IPermissionReqListener listener = (allGranted, permissions, grantResults) -> answers.add(allGranted);

    @Before
    public void setUp() {
        // setup brings the activity to resumed, so it can start the permission request.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Answers the pending system request the way the permission dialog does. */
    private void answer(String permission, int result) {
        // Robolectric records the system request as an activity started for result; replying to
        // its intent delivers the names and results extras that the permission dialog fills in.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void grantedPermissionIsAnsweredAtOnce() {
        // With the permission already granted no dialog is started, so true is added
        // synchronously.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        PermissionController.checkPermission(activity, new String[]{CAMERA}, listener);
        assertEquals(List.of(true), answers);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void deniedPermissionIsAnsweredAndExplainedEveryTime() {
        // More requests than request codes: each one must still be asked and answered.
        for (int i = 1; i <= 300; i++) {
            PermissionController.checkPermission(activity, new String[]{CAMERA}, listener);
            answer(CAMERA, PERMISSION_DENIED);
            // Each round asks, denies and checks that the count rose to i, so a lost or mixed-up
            // request code would show up as a missing answer.
            assertEquals(i, answers.size());
        }
        // The last answer, at index 299, is a denial, and a camera denial shows the video upload
        // hint.
        assertEquals(false, answers.get(299));
        assertEquals(activity.getString(R.string.gsdk_webview_upload_permission_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestWhileAnotherIsPendingIsRefusedAtOnce() {
        PermissionController.checkPermission(activity, new String[]{WRITE_EXTERNAL_STORAGE}, listener);
        // The second call finds the first one still pending and is answered false at once, without
        // starting a request.
        PermissionController.checkPermission(activity, new String[]{CAMERA}, listener);
        assertEquals(List.of(false), answers);
        // Answering the first request adds its own false, giving two answers in order; the storage
        // denial shows the file upload hint.
        answer(WRITE_EXTERNAL_STORAGE, PERMISSION_DENIED);
        // Only the first reached the system.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of(false, false), answers);
        assertEquals(activity.getString(R.string.gsdk_webview_upload_permission_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledRequestIsAnsweredAndTheNextIsAsked() {
        PermissionController.checkPermission(activity, new String[]{CAMERA}, listener);
        // The dialog is dismissed: the system answers with empty arrays.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The empty result counts as not granted.
        assertEquals(List.of(false), answers);
        // The cancelled request no longer blocks: a new request is started and answered.
        PermissionController.checkPermission(activity, new String[]{CAMERA}, listener);
        answer(CAMERA, PERMISSION_DENIED);
        assertEquals(List.of(false, false), answers);
    }
}
