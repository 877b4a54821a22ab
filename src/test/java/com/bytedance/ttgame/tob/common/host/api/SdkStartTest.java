/*
 * Tests the SDK start against its real singletons: host settings that switch sharing off and ask
 * for an update, init with no channel, the public-only service lookup, the process check in
 * onCreate and the lifecycle listener list. These singletons outlive each test, so tests that
 * change them restore the old value in finally blocks or reset static fields through setStatic.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.R;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.optional.anchor.api.IAnchorService;
import com.bytedance.ttgame.tob.optional.share.api.IShareService;
import com.bytedance.ttgame.tob.optional.share.api.TTShareModel;
import com.bytedance.ugame.gradle.security_compliance.ProcessUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jaldalix.common.host.ForceUpdateSettings;
import jaldalix.common.host.FunctionManager;
import jaldalix.common.host.SdkInitializer;
import jaldalix.common.host.SdkStateManager;
import jaldalix.common.host.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    /** Records which of the two results init gave. */
    static class Result implements InitCallback {
        /**
         * Null until a callback runs; on failure it holds "failed " followed by the code.
         */
        String outcome;

        @Override
        public void onSuccess() {
            outcome = "success";
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            outcome = "failed " + errorCode;
        }
    }

    @Test
    public void hostSettingsTurnShareOffAndAnnounceAForcedUpdate() throws Exception {
        // Settings as the host receives them: sharing off and a forced-update list holding one
        // empty entry.
        FunctionManager.getInstance().onResult(new JSONObject().put("share_switch", false)
                .put(ForceUpdateSettings.SETTINGS_KEY, new JSONObject("{\"update_plugin_list\": [{}]}")), true);
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            // With the switch off, share is expected to answer 1.
            assertEquals(1, GBCommonSDK.getService(IShareService.class).share(game, new TTShareModel.Builder().build()));
            GBCommonSDK.init(game, new Result());
            // The toast is posted to the main looper, so it exists only after idle has run the
            // queue.
            shadowOf(Looper.getMainLooper()).idle();
            TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast);
            // The shown text must equal the default hints of a fresh ForceUpdateSettings.
            assertEquals(new ForceUpdateSettings().pluginUpdateHints, text.getText().toString());
        } finally {
            // Restores sharing and empty update settings, since the singleton keeps them for later
            // tests.
            FunctionManager.getInstance().onResult(new JSONObject().put("share_switch", true)
                    .put(ForceUpdateSettings.SETTINGS_KEY, new JSONObject()), true);
        }
    }

    @Test
    public void initWithNoChannelRegisteredFails() throws Exception {
        // The current loader is read by reflection so the finally block can put it back.
        Field loader = SdkInitializer.class.getDeclaredField("channelLoader");
        loader.setAccessible(true);
        Object startLoader = loader.get(SdkInitializer.getInstance());
        // A loader that finds no channel for any name.
        SdkInitializer.getInstance().setChannelLoader(name -> null);
        try {
            Result result = new Result();
            GBCommonSDK.init(Robolectric.buildActivity(Activity.class).setup().get(), result);
            // The outcome is read straight after init, so the failure must be reported before init
            // returns.
            assertEquals("failed " + SdkInitializer.ERROR_NO_CHANNEL, result.outcome);
        } finally {
            loader.set(SdkInitializer.getInstance(), startLoader);
        }
    }

    @Test
    public void getServiceHandsOutPublicServicesOnlyAndOneInstance() {
        IAnchorService anchor = GBCommonSDK.getService(IAnchorService.class);
        assertNotNull(anchor);
        // A second lookup must give the very same object.
        assertSame(anchor, GBCommonSDK.getService(IAnchorService.class));
        // Registered, but not @Public.
        assertNotNull(ServiceManager.getService(ICoreDataService.class));
        assertNull(GBCommonSDK.getService(ICoreDataService.class));
    }

    @Test
    public void noDexProcessSkipsPrepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // onCreate runs once per process; clearing this flag and setting the state back to IDLE
        // lets it run again here.
        setStatic(GBCommonSDK.class, "isExecuteOnCreate", false);
        SdkStateManager.getInstance().setState(SdkStateManager.State.IDLE);
        // A process named with the ":nodex" suffix must not reach PREPARED, while the main process
        // name must.
        setStatic(ProcessUtils.class, "sCurrentProcessName", app.getPackageName() + ":nodex");
        GBCommonSDK.onCreate(app);
        assertFalse(SdkStateManager.getInstance().getState() == SdkStateManager.State.PREPARED);

        setStatic(ProcessUtils.class, "sCurrentProcessName", app.getPackageName());
        GBCommonSDK.onCreate(app);
        assertEquals(SdkStateManager.State.PREPARED, SdkStateManager.getInstance().getState());
    }

    @Test
    public void lifecycleListenersMayUnregisterThemselves() throws Exception {
        // The manager follows the first application it met; this test's activities come from a new
        // one, so it is made again as the start makes it.
        setStatic(ActivityLifecycleManager.class, "sInstance", null);
        FrameworkInit.INSTANCE.init(RuntimeEnvironment.getApplication());
        ActivityLifecycleManager manager = ActivityLifecycleManager.getInstance();
        List<Activity> created = new ArrayList<>();
        // Two listeners, each removing itself from inside its own callback.
        for (int i = 0; i < 2; i++) {
            manager.register(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) {
                    created.add(a);
                    manager.unregister(this);
                }
                @Override public void onActivityStarted(Activity a) {}
                @Override public void onActivityResumed(Activity a) {}
                @Override public void onActivityPaused(Activity a) {}
                @Override public void onActivityStopped(Activity a) {}
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                @Override public void onActivityDestroyed(Activity a) {}
            });
        }
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Both must see the one created activity exactly once: unregistering during dispatch
        // neither skips the other listener nor throws.
        assertEquals(List.of(game, game), created);
    }

    /**
     * Writes a private static field by reflection; the null receiver is what marks it static.
     */
    private static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
