package jaldalix.common.host;

import android.content.Context;

import com.bytedance.services.apm.api.ApmAgent;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

/**
 * The host's part of the SDK's start, run once the lifecycle services have had
 * "application_create": the app context, and where monitoring, ensure checks and hot-patch
 * reports go.
 */
public class HostInitializer {
    public static void init(Context context) {
        HostContext.setAppContext(context);
        ApmReporter.setAgent(new ApmAgent());
        EnsureUtils.setHandler(new EnsureHandler());
        RobustReporter.init(CommonCoreData.getInstance().getConfig().getAppId(), MonitorLogger.instance);
    }
}
