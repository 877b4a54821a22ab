/*
 * Keeps one process-wide list of connectivity listeners and passes each change on to them.
 * register adds a listener and registers the shared NetworkChangeReceiver, which is built with
 * this manager, for the connectivity broadcast action. onNetworkChanged hands one flag to every
 * listener in registration order. unRegisterNetworkChangeReceiver removes a listener and, once
 * none remain, unregisters the receiver and drops it. register and unregister lock the instance,
 * while broadcasts take no lock and rely on the copy-on-write list.
 */
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.Context;
import android.content.IntentFilter;

import com.bytedance.ttgame.tob.common.host.base.api.utils.NetworkChangeReceiver.INetworkAvailable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkChangeManager {
    /**
     * Hot-patch hook passed to every PatchProxy.proxy call in this class; whenever that call
     * yields a non-null result, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NetworkChangeManager sInstance;
    /**
     * The only action the IntentFilter in register matches.
     */
    public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    // Copy-on-write: a broadcast walks a snapshot, so a listener may unregister itself in its
    // callback, and another thread may register meanwhile.
    private List<INetworkAvailable> list = new CopyOnWriteArrayList<>();
    /**
     * Built with the instance; it becomes null after the last listener leaves and is rebuilt on
     * the next register.
     */
    private NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver(this);

    public static NetworkChangeManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "0715bd001358f5d7e53eafbfd115a9a8");
        if (proxy != null) {
            return (NetworkChangeManager) proxy.result;
        }
        // The unlocked check keeps later calls lock-free; the second check inside the lock stops
        // two racing threads from each building an instance.
        if (sInstance == null) {
            synchronized (NetworkChangeManager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkChangeManager();
                }
            }
        }
        return sInstance;
    }

    private NetworkChangeManager() {
    }

    public void onNetworkChanged(boolean isNetWorkOk) {
        if (PatchProxy.proxy(new Object[]{new Byte(isNetWorkOk ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "de84f5293c41dfd2eef34b44ee095a06") != null) {
            return;
        }
        // Runs on the caller's thread, and each listener is called once per time it was added.
        for (INetworkAvailable iNetworkAvailable : this.list) {
            iNetworkAvailable.isAvailable(isNetWorkOk);
        }
    }

    public synchronized void register(Context context, INetworkAvailable iNetworkAvailable) {
        if (PatchProxy.proxy(new Object[]{context, iNetworkAvailable}, this, changeQuickRedirect, false, "13d48201d0bd8da592a1f1d362e18d37") != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        // Duplicates are not checked, so a listener added twice is called twice and needs two
        // unregister calls, because remove drops only the first match.
        this.list.add(iNetworkAvailable);
        // The last listener out drops the receiver; the next register makes a new one.
        if (this.networkChangeReceiver == null) {
            this.networkChangeReceiver = new NetworkChangeReceiver(this);
        }
        // With a null context the listener is still kept, but no receiver is registered for it.
        if (context != null) {
            context.registerReceiver(this.networkChangeReceiver, intentFilter);
        }
    }

    public synchronized void unRegisterNetworkChangeReceiver(Context context, INetworkAvailable iNetworkAvailable) {
        if (PatchProxy.proxy(new Object[]{context, iNetworkAvailable}, this, changeQuickRedirect, false, "6d2b3c49e77c4c66ba27b93344de59de") != null) {
            return;
        }
        // Unknown listeners are ignored, so the receiver check below still runs.
        if (this.list.contains(iNetworkAvailable)) {
            this.list.remove(iNetworkAvailable);
        }
        // The receiver is shared, so it stays while any listener is left; the last one out
        // unregisters and nulls it, and later calls only drop their listener.
        if (context != null && this.networkChangeReceiver != null && this.list.isEmpty()) {
            context.unregisterReceiver(this.networkChangeReceiver);
            this.networkChangeReceiver = null;
        }
    }
}
