/*
 * Full-screen activity that hosts one recording fragment. On create it drops the title bar, sets
 * fullscreen and picks a sensor orientation from the recording config. It then inflates a layout
 * found by name through DynamicR and puts RecordFragment, AutoRecordFragment or RecordMainFragment
 * into its fl_fragment container, based on an intent extra and the auto-record flag. Back presses
 * pop the fragment back stack before finishing. Both overridden methods first offer the call to
 * PatchProxy and skip their own body when it returns a non-null result.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.impl.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import jaldalix.common.host.ServiceManager;
import jaldalix.optional.screenrecord.RecordCompatChecker;
import jaldalix.optional.screenrecord.RecordFragment;
import jaldalix.optional.screenrecord.AutoRecordFragment;
import jaldalix.optional.screenrecord.RecordMainFragment;
import jaldalix.optional.screenrecord.ScreenRecordConstants;

public class ScreenRecordActivity extends FragmentActivity {
    /**
     * Static hook handed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onBackPressed() {
        // A non-null result means a patch handled the call, so the normal back handling is
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9e3cdc8d2baf7e6f6d194b262564e2cd") != null) {
            return;
        }
        // Only entries added to the back stack are popped here; the commits in onCreate add none,
        // so back from the first fragment finishes the activity.
        if (getSupportFragmentManager() == null || getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "c585719313602d73ba2bc4c0c50cb81b") != null) {
            return;
        }
        super.onCreate(bundle);
        // Window features must be requested before setContentView, which would otherwise throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing FLAG_FULLSCREEN as both flags and mask sets just that bit and leaves the other
        // window flags untouched.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // On API 26 alone the orientation is never requested and the activity keeps its
            // default; every other version gets a sensor orientation.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                // A null config gives sensor landscape. A failing lookup is caught and leaves
                // the orientation unset.
                if (ServiceManager.getService(ICoreDataService.class).getConfig() == null || !RecordCompatChecker.instance.isPortrait()) {
                    // Sensor landscape still lets the screen turn between the two landscape
                    // directions.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        } catch (Exception e) {
            // Only printed, so creation goes on to inflate the layout whatever the orientation
            // step did.
            e.printStackTrace();
        }
        // Layout and container ids are resolved by name at runtime, so the layout must contain a
        // view with the id fl_fragment.
        setContentView(DynamicR.getResId("union_screen_record_activity", "layout"));
        // A missing extra reads as 0, and RecordFragment is chosen only when that value equals
        // OPEN_PAGE_TYPE_DEFAULT.
        if (getIntent().getIntExtra(ScreenRecordConstants.OPEN_PAGE_TYPE_KEY, 0) == ScreenRecordConstants.OPEN_PAGE_TYPE_DEFAULT) {
            RecordFragment recordFragment = new RecordFragment();
            Bundle args = new Bundle();
            // All three branches pass the same enter_from value of "main" to their fragment.
            args.putString("enter_from", "main");
            recordFragment.setArguments(args);
            if (getSupportFragmentManager() != null) {
                // replace followed by commit, with no addToBackStack, so this fragment never
                // becomes a back stack entry.
                getSupportFragmentManager().beginTransaction().replace(DynamicR.getResId("fl_fragment", "id"), recordFragment).commit();
            }
        } else if (RecordCompatChecker.instance.isAutoRecordEnabled()) {
            // Clears the cached auto_record_icon_status flag before the auto-record page is shown.
            CachedDataUtils.putBoolean("auto_record_icon_status", false);
            AutoRecordFragment autoRecordFragment = new AutoRecordFragment();
            Bundle args = new Bundle();
            args.putString("enter_from", "main");
            autoRecordFragment.setArguments(args);
            if (getSupportFragmentManager() != null) {
                getSupportFragmentManager().beginTransaction().replace(DynamicR.getResId("fl_fragment", "id"), autoRecordFragment).commit();
            }
        } else {
            // Fallback when the page type is not the default and auto recording is disabled.
            RecordMainFragment recordMainFragment = new RecordMainFragment();
            Bundle args = new Bundle();
            args.putString("enter_from", "main");
            recordMainFragment.setArguments(args);
            if (getSupportFragmentManager() != null) {
                getSupportFragmentManager().beginTransaction().replace(DynamicR.getResId("fl_fragment", "id"), recordMainFragment).commit();
            }
        }
    }
}
