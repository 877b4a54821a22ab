/*
 * Tracks whether the app process is in the foreground or background and passes each change on to
 * registered listeners. Creating the lazy singleton subscribes it to ProcessLifecycleOwner, so
 * process ON_START and ON_STOP events update a shared isBackground flag and then notify every
 * listener in registration order. Each method except the constructor first asks the Robust
 * PatchProxy, and runs its own body only when the proxy returns null.
 */
package com.bytedance.ttgame.tob.common.host.framework.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;

import com.bytedance.common.utility.Logger;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class AppLifecycleManager implements LifecycleObserver {

    public interface LifecycleListener {
        void enterForeground();

        void enterBackground();
    }

    /**
     * A no-op base for both events, so subclasses override only what they need; register and
     * unregister accept only this type.
     */
    public static class LifecycleAdapter implements LifecycleListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void enterForeground() {
        }

        @Override
        public void enterBackground() {
        }
    }

    private static final String TAG = "AppLifecycleManager";

    // Robust hot-patch hook; a non-null proxy result replaces the method body
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile AppLifecycleManager sInstance;
    /**
     * Starts false and changes only in the ON_START and ON_STOP handlers.
     */
    private boolean isBackground = false;
    private List<LifecycleAdapter> lifecycleListeners = new ArrayList<>();

    public static AppLifecycleManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "f007c8e3ae0a50a0171d9e4d11b4bb04");
        // A non-null proxy result supplies the instance, and lazy creation is skipped.
        if (result != null) {
            return (AppLifecycleManager) result.result;
        } else {
            // The outer check avoids locking after creation; the inner check stops two threads
            // that both saw null from each building an instance.
            if (sInstance == null) {
                synchronized (AppLifecycleManager.class) {
                    if (sInstance == null) {
                        sInstance = new AppLifecycleManager();
                    }
                }
            }

            return sInstance;
        }
    }

    private AppLifecycleManager() {
        // Process events are observed only from the first getInstance call onward; until then
        // isBackground stays false.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "65558303f7feea0e6d44be6b395d8ddd") == null) {
            ALogger.d(TAG, "onAppBackground");
            // The flag is set before listeners run, so a listener calling isBackground sees the
            // new state.
            this.isBackground = true;

            for (int i = 0; i < this.lifecycleListeners.size(); ++i) {
                this.lifecycleListeners.get(i).enterBackground();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "bb76e7315b3d552841f2fa05461cf674") == null) {
            ALogger.d(TAG, "onAppForeground");
            this.isBackground = false;

            for (int i = 0; i < this.lifecycleListeners.size(); ++i) {
                this.lifecycleListeners.get(i).enterForeground();
            }
        }
    }

    public boolean isBackground() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "9f5d26f92f92870eecd67a83e9b87f36");
        if (result != null) {
            return (Boolean) result.result;
        } else {
            Logger.d(TAG, "isBackground: " + this.isBackground);
            return this.isBackground;
        }
    }

    public void registerLifecycleListener(LifecycleAdapter lifecycleListener) {
        if (PatchProxy.proxy(new Object[]{lifecycleListener}, this, changeQuickRedirect, false,
                "9ea3e6739e342f79d7f65846589514c9") == null) {
            // Null is ignored, and nothing prevents adding the same listener twice.
            if (lifecycleListener != null) {
                this.lifecycleListeners.add(lifecycleListener);
            }
        }
    }

    public void unregisterLifecycleListener(LifecycleAdapter lifecycleListener) {
        if (PatchProxy.proxy(new Object[]{lifecycleListener}, this, changeQuickRedirect, false,
                "2a9c0a5b04af8ab1e3f0ada496118b6a") == null) {
            if (lifecycleListener != null) {
                // List.remove drops only the first equal entry, so a listener added twice needs
                // two calls.
                this.lifecycleListeners.remove(lifecycleListener);
            }
        }
    }


}
