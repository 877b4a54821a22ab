/*
 * Runs MiraDaemonService as an intent service and reads the hook-change report it sends to the APM
 * agent held by ApmReporter, checking the error_code flags and the toast shown because isToastHint
 * is set. The test first reruns the SDK's start, then swaps the ActivityThread's sPackageManager:
 * first a plain proxy, then the same proxy wrapped in MiraPackageManagerProxy, and finally
 * restores null. runDaemon waits on the disk executor and the main looper, so the report and the
 * toast are in place before any assertion.
 */
package com.bytedance.ttgame.tob.common.host.main.mira.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.R;

import com.bytedance.services.apm.api.ApmAgent;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jaldalix.common.host.ActivityThreadHelper;
import jaldalix.common.host.ApmReporter;
import jaldalix.common.host.FieldAccessor;
import jaldalix.common.host.HookMonitor;
import jaldalix.common.host.MiraPackageManagerProxy;
import jaldalix.common.host.ProxyCreator;

@RunWith(RobolectricTestRunner.class)
public class MiraDaemonServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the daemon and gives the one hook report it sent to the start's APM agent. */
    private JSONObject runDaemon() throws Exception {
        // Only reports added after this count are examined, so reports from earlier runs are
        // ignored.
        ApmAgent agent = (ApmAgent) FieldAccessor.readField(ApmReporter.class, "agent");
        int before = agent.getReports().size();
        Robolectric.buildIntentService(MiraDaemonService.class, new Intent().putExtra("isToastHint", true))
                .create().handleIntent();
        CountDownLatch checked = new CountDownLatch(1);
        // Waits for a marker task on the disk IO executor, then idles the main looper so the
        // posted toast is shown.
        AppExecutors.getInstance().diskIO().execute(checked::countDown);
        assertTrue(checked.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject report : agent.getReports().subList(before, agent.getReports().size())) {
            if (report.getString("name").equals(HookMonitor.EVENT_HOOK_CHANGED)) {
                events.add(report.getJSONObject("category"));
            }
        }
        // Exactly one hook event per run; its category holds error_code and error_msg.
        assertEquals(1, events.size());
        return events.get(0);
    }

    @Test
    public void daemonReportsTheHooksThatAreMissing() throws Exception {
        // The start runs once per process, and Robolectric keeps its flag across tests: it may have
        // run for an earlier test's app, so it runs again here, as GBApplication runs it.
        FieldAccessor.writeField(GBCommonSDK.class, "isExecuteOnCreate", false);
        app.onCreate();
        // The SDK's start starts the daemon.
        assertEquals(MiraDaemonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Object thread = ActivityThreadHelper.currentActivityThread();
        // Every method of this IPackageManager proxy returns null; it only has to be a package
        // manager that is not the SDK's proxy.
        Object system = Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
                new Class<?>[]{IPackageManager.class}, (proxy, method, args) -> null);
        try {
            // Robolectric holds no package manager for the start's hook to wrap. A package manager
            // that is not the SDK's proxy, and no framework handler callback.
            FieldAccessor.writeField(thread, "sPackageManager", system);
            JSONObject report = runDaemon();
            int code = report.getInt("error_code");
            // error_code is a set of flags; this checks the 64 and 4 flags without fixing the
            // others, and error_msg names the missing handler callback.
            assertEquals(64, code & 64);
            assertEquals(4, code & 4);
            assertEquals("handler_callback", report.getString("error_msg"));
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast);
            // The hint string is formatted with the full code, for example the value that contains
            // both 64 and 4.
            assertEquals(app.getString(R.string.union_daemon_hook_invalid_hint, code), toast.getText().toString());

            // Behind the SDK's package-manager hook the package manager counts as hooked.
            MiraPackageManagerProxy hook = new MiraPackageManagerProxy();
            hook.setTarget(system);
            FieldAccessor.writeField(thread, "sPackageManager", ProxyCreator.createProxy(system, hook));
            // Only flag 4 is checked, since the handler callback is still missing and other flags
            // may stay set.
            assertEquals(0, runDaemon().getInt("error_code") & 4);
        } finally {
            // Reset to null in finally, so later tests see neither proxy.
            FieldAccessor.writeField(thread, "sPackageManager", null);
        }
    }
}
