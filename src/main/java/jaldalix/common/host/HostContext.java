/*
 * Volatile holder of the application context. It is null until setAppContext runs, which prefers
 * the context's application context and falls back to the given context itself.
 */
package jaldalix.common.host;

import android.content.Context;

/**
 * The host app's context, which the SDK's start sets (HostInitializer).
 */
public class HostContext {
    private static volatile Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void setAppContext(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
