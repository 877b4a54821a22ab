/*
 * Reads two boolean network switches from a private shared-preferences file through one lazily
 * made instance. A key that was never written reads as true, so both features stay on until the
 * config stores false.
 */
package jaldalix.common.host;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The network switches of the app config, kept in the "ss_app_config" file that
 * NetChannelSelector also writes (writers lock this class). Both are on unless the config turns
 * them off.
 */
public class NetConfigManager {
    static final String SP_NAME = "ss_app_config";
    static final String KEY_SELECT_ENABLED = "i_host_select_enabled";
    static final String KEY_NET_CHANNEL_ENABLED = "i_net_channel_enabled";
    private static volatile NetConfigManager sInstance;
    private final SharedPreferences sp;

    private NetConfigManager(Context context) {
        // The application context is kept, so the singleton holds no activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the class, with sInstance volatile, so only the first caller's
     * context is used and later contexts are ignored.
     */
    public static NetConfigManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NetConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new NetConfigManager(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isSelectEnabled() {
        return sp.getBoolean(KEY_SELECT_ENABLED, true);
    }

    public boolean isNetChannelEnabled() {
        return sp.getBoolean(KEY_NET_CHANNEL_ENABLED, true);
    }
}
