/*
 * Checks that AidlClient binds to a market service that the package manager resolves, and carries
 * requests and answers across it. With no service resolved, a request neither binds nor is kept.
 * Once the shadow package manager resolves the action and the shadow app maps the component to an
 * in-process IAidlService, two back-to-back requests share one bind. Under Robolectric the bind's
 * connection is delivered on the main looper, so idling that looper is what lets the waiting
 * requests through.
 */
package com.ss.android.downloadlib.am.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.ss.android.downloadlib.addownload.GlobalInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The market client. Its service action and market package come hidden in the settings and read
 * as empty here, so the stand-in market service is registered under those empty names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AidlClientTest {

    @Test
    public void requestsWaitForOneBindAndReachTheMarket() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the client is used, because every assert counts bind connections on this app.
        GlobalInfo.setContext(app);
        AidlClient client = AidlClient.getInstance();
        List<String> answers = new ArrayList<>();
        ICallback callback = new ICallback.Stub() {
            @Override
            public void onCallback(AidlMsg msg) {
                // Each answer is stored as action:code, so the final list shows both the order and
                // the market's reply; request 1 answered with 200 becomes 1:200.
                answers.add(msg.action + ":" + msg.code);
            }
        };

        // No market service on the device: nothing is bound and nothing is kept.
        client.doAction(new AidlMsg(), callback);
        // No bind here also means this first request was dropped, not queued: the final list holds
        // only the two later requests.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        List<AidlMsg> received = new ArrayList<>();
        IAidlService.Stub market = new IAidlService.Stub() {
            @Override
            public void doAction(AidlMsg msg, ICallback cb) {
                // Echoes the request's action with code 200 and answers through the callback
                // before returning.
                received.add(msg);
                AidlMsg answer = new AidlMsg();
                answer.action = msg.action;
                answer.code = 200;
                cb.onCallback(answer);
            }
        };
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "";
        service.serviceInfo.name = "MarketService";
        // The resolve entry lets the client find the component, and the bind mapping below then
        // makes bindService hand back this Stub, so the calls stay in-process.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent().setAction(""), service);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", "MarketService"), market);

        // Both requests go out before the looper runs, so the second one arrives while the first
        // bind is still pending.
        for (int action = 1; action <= 2; action++) {
            AidlMsg msg = new AidlMsg();
            msg.action = action;
            client.doAction(msg, callback);
        }
        // The second request waits for the first one's bind instead of binding again.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
        // The client stamps each outgoing message with the app's own package name.
        assertEquals(app.getPackageName(), received.get(0).sourceApk);
        // The order shows that waiting requests are sent in the order they arrived.
        assertEquals("[1:200, 2:200]", answers.toString());
    }
}
