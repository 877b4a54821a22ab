/*
 * Holds one shared Settings and EncoderSettings, created with defaults and updated in place by
 * load, so references handed out earlier see later loads.
 */
package jaldalix.optional.screenrecord;

import org.json.JSONObject;

/**
 * The engine-fed recorder's settings: the defaults, or the values in the config given at setup.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Settings settings = new Settings();
    private final EncoderSettings encoderSettings = new EncoderSettings();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    public EncoderSettings getEncoderSettings() {
        return encoderSettings;
    }

    /** Keys that are absent keep their current value. */
    void load(JSONObject config) {
        settings.voiceEnabled = config.optBoolean("voice_enabled", settings.voiceEnabled);
        // optInt treats a value it cannot read as a number as absent, e.g.
        // "audio_pending_limit":"x" keeps the old limit.
        encoderSettings.audioPendingLimit = config.optInt("audio_pending_limit", encoderSettings.audioPendingLimit);
        encoderSettings.audioDropInterval = config.optInt("audio_drop_interval", encoderSettings.audioDropInterval);
    }

    public static class Settings {
        /**
         * Package-private, so only code in this package, such as load, changes it.
         */
        boolean voiceEnabled = true;

        /** Whether the engine is asked for its voice (game sound) while recording. */
        public boolean isVoiceEnabled() {
            return voiceEnabled;
        }
    }
}
