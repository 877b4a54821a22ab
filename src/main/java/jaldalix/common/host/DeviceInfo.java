/*
 * Reads the version from the API module's generated BuildConfig, so it reports that module's
 * build, not the host app's.
 */
package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.api.BuildConfig;

/**
 * Facts about the SDK on this device.
 */
public class DeviceInfo {
    /** The SDK's version name, e.g. "2.0.6.0". */
    public static String getSdkVersion() {
        return BuildConfig.VERSION_NAME;
    }
}
