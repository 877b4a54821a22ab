/*
 * Holds four feature switches in one process-wide instance. The host's settings callback stores
 * the raw settings for SettingsJsonParser and then updates each switch whose key it finds. Every
 * switch starts true. A switch keeps its current value when its key is missing or cannot be read
 * as a boolean. The fields are volatile, so readers on other threads see the latest value without
 * locking.
 */
package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;

import org.json.JSONObject;

/**
 * The SDK's feature switches. Each feature is on unless the host turns it off through onResult.
 */
public class FunctionManager implements HostSettingsListener {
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

    /** Nothing waits for the settings: each takes effect when onResult hands it in. */
    @Override
    public void onReady() {
    }

    /**
     * Keeps every entry where SettingsJsonParser reads it and sets each switch that is given:
     * "video_edit_switch", "share_switch", "aweme_auth_switch", "screen_switch".
     */
    @Override
    public void onResult(JSONObject pluginSettings, boolean isDynamic) {
        // A null settings object changes nothing and is not saved.
        if (pluginSettings == null) {
            return;
        }
        SettingsJsonParser.save(pluginSettings);
        // The current value is the fallback, so a partial update leaves the other switches alone.
        // For example, {"share_switch":false} turns only sharing off, and the three other switches
        // stay as they were.
        videoEditSwitch = pluginSettings.optBoolean("video_edit_switch", videoEditSwitch);
        shareSwitch = pluginSettings.optBoolean("share_switch", shareSwitch);
        awemeAuthSwitch = pluginSettings.optBoolean("aweme_auth_switch", awemeAuthSwitch);
        screenSwitch = pluginSettings.optBoolean("screen_switch", screenSwitch);
    }
}
