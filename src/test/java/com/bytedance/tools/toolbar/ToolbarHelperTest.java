/*
 * Checks under Robolectric that ToolbarHelper.setupToolbar makes a plain Toolbar the activity's
 * action bar, puts the title into the header text view and makes the header icon finish the
 * activity.
 */
package com.bytedance.tools.toolbar;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToolbarHelperTest {
    @Test
    public void toolbarShowsTheTitleAndItsIconGoesBack() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity page = controller.get();
        // The theme is set before setup builds the window; a theme without a window action bar is
        // what lets a toolbar take that place.
        page.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        Toolbar toolbar = new Toolbar(page);
        ToolbarHelper.setupToolbar(page, toolbar, "My videos");
        assertNotNull(page.getSupportActionBar());
        assertEquals("My videos", ((TextView) toolbar.findViewById(R.id.navigation_header_text)).getText().toString());
        // The click is expected to finish the page, which the test sees through isFinishing.
        toolbar.findViewById(R.id.navigation_header_icon).performClick();
        assertTrue(page.isFinishing());
    }
}
