/*
 * Starts MiraDaemonService from HostContext's application context, sending a fresh Intent each
 * time run is called. Only IllegalStateException is caught; it is logged through MiraLogger and
 * dropped so the start carries on. Any other exception from startService still propagates.
 */
package jaldalix.common.host;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.main.mira.daemon.MiraDaemonService;

/**
 * Work that runs once the host is initialised, during the SDK's start.
 */
public class StartupTask {
    public static void run() {
        // Checks in the background that the plugin framework's hooks are still in place. From API
        // 26 a process started in the background may not start a service; the check is then left
        // to a later start.
        Context context = HostContext.getAppContext();
        try {
            context.startService(new Intent(context, MiraDaemonService.class));
        } catch (IllegalStateException e) {
            MiraLogger.e("StartupTask", "hook check not started", e);
        }
    }
}
