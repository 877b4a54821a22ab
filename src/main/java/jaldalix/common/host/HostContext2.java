package jaldalix.common.host;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;

/**
 * The app context together with the SDK's config, for tasks that work for the game's app id.
 */
public class HostContext2 {
    public final Context context;
    public final CommonConfig config;

    public HostContext2(Context context, CommonConfig config) {
        this.context = context;
        this.config = config;
    }
}
