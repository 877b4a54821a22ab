/*
 * Answers where the caller runs: main thread, main process, and the current process's name.
 */
package jaldalix.common.host;

import android.content.Context;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.framework.util.ProcessUtils;

public class ThreadUtils {
    public static boolean isMainThread() {
        // A thread without a looper gets null here, so it never counts as the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isInMainProcess(context);
    }

    public static String getProcessName() {
        return com.bytedance.ugame.gradle.security_compliance.ProcessUtils.getCurProcessName(HostContext.getAppContext());
    }
}
