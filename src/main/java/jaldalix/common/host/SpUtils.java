/*
 * Wraps SharedPreferences.Editor.apply, which returns no result, so a failed disk write is never
 * reported to the caller.
 */
package jaldalix.common.host;

import android.content.SharedPreferences;

public class SpUtils {
    /** Writes in the background; the in-memory values change at once. */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
