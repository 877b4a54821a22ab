package com.ss.android.downloadlib.am.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.appdownloader.util.DecryptUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * aidl客户端
 */

public class AidlClient {

    /**
     * ACTION, MARKET and PACKAGE start empty and are loaded together from the download settings in
     * bindService(); an empty ACTION triggers that load.
     */
    private static String ACTION = "";

    private static String MARKET = "";

    private static String PACKAGE = "";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile AidlClient mInstance;

    private Context mContext;

    public IAidlService mServerClient;

    private boolean bSupportAidl = true;

    private boolean bindWaivePriority = false;

    /**
     * Read outside syncObject through isBindingService, hence volatile; cleared on both connect
     * and disconnect.
     */
    private volatile boolean bindingService = false;

    /**
     * 绑定服务前的请求缓存
     */
    private final List<Pair<AidlMsg, ICallback>> mRequestCache = new ArrayList<>();

    public final List<OnServiceConnectedChangeListener> mServiceConnectedChangeListeners = new ArrayList<>();

    public interface OnServiceConnectedChangeListener {

        void onConnected();

        void onDisConnected();
    }

    /**
     * Connection callbacks run on the main thread and take syncObject, so the client, cache and
     * listeners change together with doAction.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            synchronized (syncObject) {
                setBindingService(false);
                // The client must be set before the cache is flushed, because doCachedRequest
                // calls it directly.
                mServerClient = IAidlService.Stub.asInterface(iBinder);
                //执行缓存过的请求
                doCachedRequest();

                for (OnServiceConnectedChangeListener listener : mServiceConnectedChangeListeners) {
                    listener.onConnected();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            synchronized (syncObject) {
                setBindingService(false);
                // After a disconnect, later doAction calls try to bind again and queue their
                // requests.
                mServerClient = null;
                for (OnServiceConnectedChangeListener listener : mServiceConnectedChangeListeners) {
                    listener.onDisConnected();
                }


            }
        }
    };

    private String mSourceInfo = "";

    private AidlClient() {
    }

    public static AidlClient getInstance() {
        if (mInstance == null) {
            synchronized (AidlClient.class) {
                if (mInstance == null) {
                    mInstance = new AidlClient();
                }
            }
        }
        return mInstance;

    }

    /**
     * 同步锁对象
     */
    public final Object syncObject = new Object();

    /**
     * Stamps the message with the source package and default source info. It sends the message at
     * once if bound; otherwise it queues it while a bind is pending or bindService starts one. If the bind
     * does not start, the request is dropped and the callback is never called.
     */
    public void doAction(AidlMsg msg, ICallback callback) {
        synchronized (syncObject) {
            msg.sourceApk = PACKAGE;
            if (TextUtils.isEmpty(msg.sourceApkInfo)) {
                msg.sourceApkInfo = mSourceInfo;
            }
            if (mServerClient != null) {
                try {
                    mServerClient.doAction(msg, callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a context of its own yet, the client binds with the library's.
                if (isBindingService() || bindService(mContext != null ? mContext : GlobalInfo.getContext(), bindWaivePriority)) {
                    // bindService loads PACKAGE on first use, after the stamp above.
                    msg.sourceApk = PACKAGE;
                    mRequestCache.add(Pair.create(msg, callback));
                }
            }
        }

    }

    /**
     * Callers must hold syncObject and have a non-null mServerClient; a RemoteException on one
     * request does not stop the rest.
     */
    public void doCachedRequest() {
        for (Pair<AidlMsg, ICallback> request : mRequestCache) {
            try {
                mServerClient.doAction(request.first, request.second);
            } catch (RemoteException e) {
                e.printStackTrace();

            }
        }
        mRequestCache.clear();
    }


    /**
     * Loads the endpoint strings on first use, keeps the application context, and starts a bind
     * when none exists or is pending. Returns bindService's result (false when no market service
     * resolves), or true when no bind was tried, including for a null context.
     */
    public boolean bindService(Context context, boolean bindWaivePriority) {
        if (TextUtils.isEmpty(ACTION)) {
            JSONObject downloadSettings = GlobalInfo.getDownloadSettings();
            String s = downloadSettings.optString("s");
            ACTION = DecryptUtils.decrypt(downloadSettings.optString("q"), s);
            MARKET = DecryptUtils.decrypt(downloadSettings.optString("u"), s);
            PACKAGE = DecryptUtils.decrypt(downloadSettings.optString("w"), s);
        }

        this.bindWaivePriority = bindWaivePriority;
        if (context != null) {
            mContext = context.getApplicationContext();
            // Falls back to this app's own package name when the settings give none.
            if (TextUtils.isEmpty(PACKAGE)) {
                PACKAGE = mContext.getPackageName();
            }
            if (mServerClient == null && !isBindingService()) {
                Intent explicitIntent = getExplicitIntent(context);
                // No single market service answers: there is nothing to bind.
                if (explicitIntent == null) {
                    return false;
                }
                // BIND_WAIVE_PRIORITY, when asked for, keeps the bound service from being raised to
                // this app's process priority.
                boolean bound = mContext.bindService(explicitIntent, mServiceConnection, Context.BIND_AUTO_CREATE | (bindWaivePriority ? Context.BIND_WAIVE_PRIORITY : 0));
                // Requests made until the connection comes are queued instead of binding again.
                setBindingService(bound);
                return bound;
            }
        }

        return true;
    }

    /**
     * Resolves ACTION to exactly one service. Returns null when none or several match, or when the
     * single match is outside the MARKET package.
     */
    public Intent getExplicitIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentServices(intent, 0);
        if (resolveInfoList == null || resolveInfoList.size() != 1) {
            return null;
        }
        for (ResolveInfo info : resolveInfoList) {
            String packageName = info.serviceInfo.packageName;
            String className = info.serviceInfo.name;
            if (MARKET.equals(packageName)) {
                ComponentName componentName = new ComponentName(packageName, className);
                Intent explicitIntent = new Intent(intent);
                explicitIntent.setComponent(componentName);
                return explicitIntent;
            }
        }
        return null;
    }


    public boolean isBindingService() {
        return bindingService;
    }

    public void onDestroy() {
        // Unbinds when connected or while a bind is pending; mContext was set by the bindService call that
        // made the bind.
        if (mServerClient != null || isBindingService()) {
            mContext.unbindService(mServiceConnection);
            mServerClient = null;
            setBindingService(false);
        }
        mServiceConnectedChangeListeners.clear();
        mRequestCache.clear();
    }

    public void setBindingService(boolean bindingService) {
        this.bindingService = bindingService;
    }


}
