package jaldalix.common.host;

/**
 * The SDK's feature switches. Each feature is on unless the host turns it off.
 */
public class FunctionManager {
    private static final FunctionManager INSTANCE = new FunctionManager();

    private volatile boolean videoEditSwitch = true;
    private volatile boolean shareSwitch = true;
    private volatile boolean awemeAuthSwitch = true;
    private volatile boolean screenSwitch = true;

    public static FunctionManager getInstance() {
        return INSTANCE;
    }

    public boolean getVideoEditSwitch() {
        return videoEditSwitch;
    }

    public boolean getShareSwitch() {
        return shareSwitch;
    }

    public boolean getAwemeAuthSwitch() {
        return awemeAuthSwitch;
    }

    public boolean getScreenSwitch() {
        return screenSwitch;
    }
}
