/*
 * Bundles the Android Context with the CommonConfig so a task takes a single argument; both fields
 * are public and final.
 */
package jaldalix.common.host;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;

/**
 * The app context together with the SDK's config, for tasks that work for the game's app id.
 */
public class SdkContext {
    public final Context context;
    public final CommonConfig config;

    public SdkContext(Context context, CommonConfig config) {
        this.context = context;
        this.config = config;
    }
}
