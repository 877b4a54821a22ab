/*
 * Swaps a toolbar's default navigation icon and title for an inflated header layout, then installs
 * the toolbar as the activity's support action bar. The header text shows the given title, and
 * tapping the header icon runs the activity's back handling.
 */
package com.bytedance.tools.toolbar;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.R;

/**
 * Replaces the toolbar's content with a centered custom header whose icon acts as the back button.
 */
public class ToolbarHelper {
    public static void setupToolbar(final AppCompatActivity activity, Toolbar toolbar, String title) {
        // Clearing the stock icon and title stops them from drawing beside the custom header.
        toolbar.setNavigationIcon(null);
        toolbar.setTitle("");
        // Inflating with attachToRoot false lets the Toolbar layout params set below take effect
        // before the view is added.
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_toolbar, toolbar, false);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
                Toolbar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        toolbar.addView(view);
        activity.setSupportActionBar(toolbar);
        TextView tv = (TextView) view.findViewById(R.id.navigation_header_text);
        tv.setText(title);
        view.findViewById(R.id.navigation_header_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }
}
