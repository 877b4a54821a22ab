/*
 * API-level checks, where 26 is Android 8.0 (O) and 29 is Android 10 (Q).
 */
package jaldalix.common.host;

import android.os.Build;

public class OsVersion {
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= 26;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
