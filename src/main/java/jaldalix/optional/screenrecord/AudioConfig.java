/*
 * Plain settings with defaults: 48 kHz stereo input, encoded as AAC-LC at 128 kbit/s.
 */
package jaldalix.optional.screenrecord;

import android.media.MediaCodecInfo;

/**
 * The audio track: PCM in (sample rate, channels) and AAC out (profile, bit rate).
 */
public class AudioConfig {
    public int sampleRate = 48000;
    public int channelCount = 2;
    /**
     * Left at zero unless set; toString omits it and the profile.
     */
    public int bufferSize;
    public int profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
    public int bitRate = 128000;

    @Override
    public String toString() {
        return "AudioConfig{sampleRate=" + sampleRate + ", channelCount=" + channelCount + ", bitRate=" + bitRate + "}";
    }
}
