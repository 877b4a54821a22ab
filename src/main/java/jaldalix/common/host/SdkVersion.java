/*
 * Holds a single API-level check that reads Build.VERSION.SDK_INT on every call.
 */
package jaldalix.common.host;

import android.os.Build;

public class SdkVersion {
    /** Intent.getSelector exists from API 15. */
    public static boolean supportsIntentSelector() {
        return Build.VERSION.SDK_INT >= 15;
    }
}
