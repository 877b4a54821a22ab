/*
 * Checks CustomToast's two layouts: the plain toast, requested from a worker thread and shown once
 * the main looper runs, and the FAIL_TYPE toast, whose text goes into the icon layout's text view
 * and whose icon view has a background.
 */
package com.bytedance.ttgame.tob.common.host.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {
    @Test
    public void toastsShowTheirTextAndIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Called off the main thread, as the daemon service does: the toast is posted to it.
        Thread caller = new Thread(() -> CustomToast.showToast(app, "Saved"));
        caller.start();
        // join ensures the toast was posted before idle drains the main looper; without idle no
        // toast would exist yet.
        caller.join();
        shadowOf(Looper.getMainLooper()).idle();
        View plain = ShadowToast.getLatestToast().getView();
        assertEquals("Saved", ((TextView) plain.findViewById(R.id.tv_custom_toast)).getText().toString());

        // Called on the main thread, so the toast exists without idling.
        CustomToast.showToast(app, "Failed", CustomToast.FAIL_TYPE);
        View icon = ShadowToast.getLatestToast().getView();
        assertEquals("Failed", ((TextView) icon.findViewById(R.id.tv_custom_toast_icon)).getText().toString());
        assertNotNull(icon.findViewById(R.id.iv_custom_toast_icon).getBackground());
    }
}
