package jaldalix.common.host;

/**
 * Work that runs once the host is initialised, during the SDK's start.
 */
public class StartupTask {
    public static void run() {
    }
}
