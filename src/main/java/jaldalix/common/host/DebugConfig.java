/*
 * Reads the debug flag on demand from DebugUtils, checking the app context for null first so early
 * calls return false.
 */
package jaldalix.common.host;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils;

/**
 * Whether the SDK runs in debug mode, as the optional debug module says (false without it or
 * before the SDK's start has set the app context).
 */
public class DebugConfig {
    public static boolean isDebug() {
        Context context = HostContext.getAppContext();
        return context != null && DebugUtils.isDebug(context);
    }
}
