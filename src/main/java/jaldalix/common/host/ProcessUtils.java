/*
 * Delegates the main-process check to the framework's ProcessUtils under this package's class
 * name.
 */
package jaldalix.common.host;

import android.content.Context;

/**
 * The host helpers' name for the framework's process check.
 */
public class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        return com.bytedance.ttgame.tob.common.host.framework.util.ProcessUtils.isInMainProcess(context);
    }
}
