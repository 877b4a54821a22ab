/*
 * Package-private fields written by ConfigManager.load and read through getters.
 */
package jaldalix.optional.screenrecord;

/**
 * How many PCM frames may wait for the audio encoder, and how often a full queue drops its
 * oldest frame rather than the new one.
 */
public class EncoderSettings {
    int audioPendingLimit = AudioEncoder.DEFAULT_PENDING_LIMIT;
    /**
     * Stays 2 when no config names an interval.
     */
    int audioDropInterval = 2;

    public int getAudioPendingLimit() {
        return audioPendingLimit;
    }

    public int getAudioDropInterval() {
        return audioDropInterval;
    }
}
