/*
 * Checks that the singleton NetworkChangeManager keeps one registration per listener. Each step
 * registers or unregisters listeners against the application, fires a connectivity broadcast and
 * drains the main looper, then inspects which listeners were called. The shared heard list
 * collects the listener's name plus the availability it was told, so assertions match strings such
 * as "second true".
 */
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.base.api.utils.NetworkChangeReceiver.INetworkAvailable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unregisteringOneOfTwoListenersKeepsTheOther() {
        // Each listener appends its name and the availability it was given; for example, the
        // second listener told true adds "second true".
        final List<String> heard = new ArrayList<>();
        INetworkAvailable first = available -> heard.add("first " + available);
        INetworkAvailable second = available -> heard.add("second " + available);
        NetworkChangeManager manager = NetworkChangeManager.getInstance();
        manager.register(app, first);
        manager.register(app, second);
        // Unregistering first must leave second registered, so the broadcast reaches only second.
        manager.unRegisterNetworkChangeReceiver(app, first);
        connectivityChanged();
        assertTrue(heard.contains("second true"));
        assertFalse(heard.contains("first true"));

        manager.unRegisterNetworkChangeReceiver(app, second);
        heard.clear();
        connectivityChanged();
        // With both listeners gone no callback runs at all; registering first again afterwards
        // shows the manager still works after its last listener has left.
        assertTrue(heard.isEmpty());
        manager.register(app, first);
        connectivityChanged();
        assertTrue(heard.contains("first true"));
        manager.unRegisterNetworkChangeReceiver(app, first);

        // A listener may unregister itself in its callback; the next one is still told.
        manager.register(app, new INetworkAvailable() {
            @Override
            public void isAvailable(boolean available) {
                manager.unRegisterNetworkChangeReceiver(app, this);
            }
        });
        manager.register(app, first);
        manager.register(app, second);
        heard.clear();
        connectivityChanged();
        assertTrue(heard.contains("second true"));
        // Both are removed so the singleton keeps no listener from this test.
        manager.unRegisterNetworkChangeReceiver(app, first);
        manager.unRegisterNetworkChangeReceiver(app, second);
    }

    /**
     * Sends the connectivity broadcast and idles the main looper, so the receiver and any
     * callbacks it posts have run before the caller asserts.
     */
    private void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
