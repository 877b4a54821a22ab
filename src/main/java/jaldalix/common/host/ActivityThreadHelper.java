/*
 * Returns the current process's ActivityThread through reflection; any lookup or call failure is
 * thrown as a ReflectiveOperationException.
 */
package jaldalix.common.host;

/**
 * The process's hidden ActivityThread, which holds the framework objects the hooks replace.
 */
public class ActivityThreadHelper {
    public static Object currentActivityThread() throws ReflectiveOperationException {
        return Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
    }
}
