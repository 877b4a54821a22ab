/*
 * Checks that LifecycleDialog follows its FragmentActivity: it shows while the activity is up, is
 * dismissed when the finishing activity is destroyed, and calling showDialog afterwards does
 * nothing.
 */
package com.bytedance.ttgame.tob.common.host.framework.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleDialogTest {
    @Test
    public void dialogGoesWithItsFinishingActivity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        LifecycleDialog dialog = new LifecycleDialog(controller.get());
        dialog.showDialog();
        assertTrue(dialog.isShowing());

        // finish marks the activity as finishing before it is destroyed, which is the case in
        // which the dialog must go.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        // A destroyed activity's dialog is not shown again.
        dialog.showDialog();
        assertFalse(dialog.isShowing());
    }
}
