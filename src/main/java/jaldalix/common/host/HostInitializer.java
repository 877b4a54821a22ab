package jaldalix.common.host;

import android.content.Context;

/**
 * The host's part of the SDK's start, run once the lifecycle services have had
 * "application_create".
 */
public class HostInitializer {
    public static void init(Context context) {
        HostContext.setAppContext(context);
    }
}
