package jaldalix.common.host;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.services.apm.api.ApmAgent;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.network.ttnet.TTRetrofitFactory;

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
        // The User-Agent of every HTTP call names the app: its package and version.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keep "": the package is always there in a running app
        }
        TTRetrofitFactory.init(context.getPackageName(), versionName);
        RequestDelayManager.register();
    }
}
