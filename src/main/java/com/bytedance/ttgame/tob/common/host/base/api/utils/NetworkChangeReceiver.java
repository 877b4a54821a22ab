/*
 * Passes each connectivity broadcast on to the manager it was built with.
 */
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jaldalix.common.host.NetworkUtils;

/**
 * The connectivity receiver NetworkChangeManager shares among its listeners: each broadcast is
 * passed on as whether a network is connected now.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final NetworkChangeManager manager;

    public NetworkChangeReceiver(NetworkChangeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's content is not read; availability is asked afresh from NetworkUtils on
        // every broadcast.
        manager.onNetworkChanged(NetworkUtils.isNetworkAvailable(context));
    }

    /**
     * Callback shape for listeners: true when a network is available.
     */
    public interface INetworkAvailable {
        void isAvailable(boolean available);
    }
}
