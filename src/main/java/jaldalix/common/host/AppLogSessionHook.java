/*
 * Bridges applog's session callback to the SDK: every onSessionStart overwrites the shared
 * CommonCoreData session value, so the latest session always wins.
 */
package jaldalix.common.host;

import com.bytedance.applog.ILogSessionHook;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

/**
 * Keeps the applog session id as the SDK's session value.
 */
public class AppLogSessionHook implements ILogSessionHook {
    @Override
    public void onSessionStart(String sessionId) {
        CommonCoreData.getInstance().setSessionValue(sessionId);
    }
}
