/*
 * Runs the host side of SDK start-up in a fixed order. It sets the app context and starts the log
 * first. Then it installs the monitoring, ensure and hot-patch sinks and network host selection.
 * Next come the package manager hook, early lifecycle tracking, optional launch-event verification
 * and the HTTP factory's User-Agent. Request delays are registered last.
 */
package jaldalix.common.host;

import android.content.Context;

import com.bytedance.services.apm.api.ApmAgent;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.AppLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.network.ttnet.TTRetrofitFactory;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.bytedance.ugame.applog_verify.AppLogVerifyUtils;

/**
 * The host's part of the SDK's start, run once the lifecycle services have had
 * "application_create": the app context, the log, where monitoring, ensure checks and hot-patch
 * reports go, the API host selection and event verification.
 */
public class HostInitializer {
    /**
     * Package-private so that other classes in this package can refer to the same event name.
     */
    static final String LAUNCH_EVENT = "osdk_game_launch";

    public static void init(Context context) {
        HostContext.setAppContext(context);
        LogFacade.start(context);
        ApmReporter.setAgent(new ApmAgent());
        EnsureUtils.setHandler(new EnsureHandler());
        // The app id comes from CommonCoreData's config, so that config must already be loaded
        // when init runs.
        RobustReporter.init(CommonCoreData.getInstance().getConfig().getAppId(), MonitorLogger.instance);
        NetChannelSelector.init(context);
        // The process's package manager answers for installed plugins too.
        new MiraPackageManagerProxy().onHookInstall();
        // Watches foreground and background from the start, so PopupManager sees the first move to
        // the background (a watcher added while in the background would take it for foreground).
        AppLifecycleManager.getInstance();
        // While a verification server is set, the SDK's launch event is sent there to be verified.
        if (AppLogVerifyUtils.isVerifyOpen()) {
            // The verification task is handed to ClientManager to run, with an SdkContext that
            // pairs the context with the same config.
            ClientManager.getInstance().execute(new RangersEventVerifyTask(
                    new SdkContext(context, CommonCoreData.getInstance().getConfig()), LAUNCH_EVENT));
        }
        // The User-Agent of every HTTP call names the app: its package and version.
        TTRetrofitFactory.init(context.getPackageName(), AppInfoUtil.getAppVersionName(context));
        RequestDelayManager.register();
    }
}
