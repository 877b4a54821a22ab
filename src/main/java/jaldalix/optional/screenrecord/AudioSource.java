/*
 * Receives the engine's game sound as byte or float PCM plus a JSON format, hands each chunk to an
 * optional Callback, and converts it to 16-bit little-endian PCM for the bound VideoFrameSource's
 * audio track. The format's sample rate and channel count persist in volatile fields, and the
 * sample rate is reported with each chunk. enableUnityVoice and disableUnityVoice only pass
 * through to the Listener. Each field is read once into a local, so a concurrent set or bind
 * cannot null it between check and use.
 */
package jaldalix.optional.screenrecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The engine's voice (game sound): PCM chunks and their format arrive here and go on to the
 * bound frame source's audio track. One instance, under two names, so the voice the adapter feeds
 * reaches the frame source the recorder binds.
 */
public class AudioSource {
    public interface Listener {
        void enableUnityVoice();

        void disableUnityVoice();
    }

    public interface Callback {
        void onAudioData(int sampleRate, byte[] samples, int offset, int length);

        void onAudioData(int sampleRate, float[] samples, int offset, int length);

        void onFormatChanged(AudioFormat audioFormat);
    }

    public static class AudioFormat {
        public int sampleRate;
        public int channelCount;
    }

    private static final AudioSource INSTANCE = new AudioSource();

    private volatile Listener listener;
    private volatile Callback callback;
    private volatile VideoFrameSource frameSource;
    /**
     * Kept when a config gives a zero or negative value.
     */
    private volatile int sampleRate = 48000;
    private volatile int channelCount = 2;

    public static AudioSource get() {
        return INSTANCE;
    }

    public static AudioSource getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void bindFrameSource(VideoFrameSource frameSource) {
        this.frameSource = frameSource;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Little-endian PCM of bitCount bits a sample, interleaved; encoded as 16-bit PCM, so a wider
     * sample keeps its top two bytes.
     */
    public void recordVoice(int channel, byte[] data, int length, int bitCount, int type, long timestampNanos) {
        Callback cb = callback;
        if (cb != null) {
            cb.onAudioData(sampleRate, data, 0, length);
        }
        VideoFrameSource source = frameSource;
        if (source != null) {
            // A width of 2 or less passes the bytes unchanged; 24- or 32-bit samples go through
            // the narrowing loop.
            int width = bitCount / 8;
            if (width > 2) {
                byte[] pcm = AudioResourcePool.getInstance().obtain(length / width * 2);
                for (int i = 0; i < length / width; i++) {
                    // With 24-bit samples (width 3), sample i's bytes 3i+1 and 3i+2, the two
                    // highest in little-endian order, become output bytes 2i and 2i+1.
                    pcm[2 * i] = data[i * width + width - 2];
                    pcm[2 * i + 1] = data[i * width + width - 1];
                }
                data = pcm;
                length = length / width * 2;
            }
            source.writeAudio(type, data, length, timestampNanos);
        }
    }

    /** Float PCM in [-1, 1], interleaved; encoded as 16-bit PCM. */
    public void recordVoice(int channel, float[] data, int length, int bitCount, long timestampNanos) {
        Callback cb = callback;
        if (cb != null) {
            cb.onAudioData(sampleRate, data, 0, length);
        }
        VideoFrameSource source = frameSource;
        if (source == null) {
            return;
        }
        byte[] pcm = AudioResourcePool.getInstance().obtain(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // Clamped to [-1, 1] then scaled, e.g. 0.5 gives 16383 and -1 gives -32767; the low
            // byte is written first.
            int s = (int) (Math.max(-1f, Math.min(1f, data[i])) * Short.MAX_VALUE);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        // Passes 0 as the type, where the byte path forwards the engine's.
        source.writeAudio(0, pcm, data.length * 2, timestampNanos);
    }

    /** The engine's output format, e.g. {"sampleRate":44100,"channelCount":2}. */
    public void recordVoiceConfig(String config) {
        AudioFormat format = new AudioFormat();
        try {
            JSONObject json = new JSONObject(config);
            // A missing key keeps the current value, so a config naming only sampleRate leaves the
            // channel count as it was.
            format.sampleRate = json.optInt("sampleRate", sampleRate);
            format.channelCount = json.optInt("channelCount", channelCount);
        } catch (JSONException e) {
            AudioLogger.e("AudioSource", "bad voice config: " + config);
            // Bad JSON changes nothing and reaches no callback.
            return;
        }
        if (format.sampleRate > 0) {
            sampleRate = format.sampleRate;
        }
        if (format.channelCount > 0) {
            channelCount = format.channelCount;
        }
        Callback cb = callback;
        if (cb != null) {
            // The callback gets the parsed values even when a zero or negative one was not stored.
            cb.onFormatChanged(format);
        }
    }

    public void enableUnityVoice() {
        Listener l = listener;
        if (l != null) {
            l.enableUnityVoice();
        }
    }

    public void disableUnityVoice() {
        Listener l = listener;
        if (l != null) {
            l.disableUnityVoice();
        }
    }
}
