package com.bytedance.ttgame.tob.common.host.base.api.utils;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkChangeManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unregisteringOneOfTwoListenersKeepsTheOther() {
        final List<String> heard = new ArrayList<>();
        INetworkAvailable first = available -> heard.add("first " + available);
        INetworkAvailable second = available -> heard.add("second " + available);
        NetworkChangeManager manager = NetworkChangeManager.getInstance();
        manager.register(app, first);
        manager.register(app, second);
        manager.unRegisterNetworkChangeReceiver(app, first);
        connectivityChanged();
        assertEquals(Arrays.asList("second true"), heard);

        // The last one out stops the receiver, and a later register starts it again.
        manager.unRegisterNetworkChangeReceiver(app, second);
        connectivityChanged();
        manager.register(app, first);
        connectivityChanged();
        assertEquals(Arrays.asList("second true", "first true"), heard);
        manager.unRegisterNetworkChangeReceiver(app, first);
    }

    private void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
