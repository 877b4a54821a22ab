/*
 * Mutable public fields with defaults and no checks: a caller may set any value, and the accessors
 * return the fields as they stand. rootDirPath returns rootDirName unchanged, so a null there
 * reaches the caller as null.
 */
package jaldalix.optional.screenrecord;

import com.bytedance.ttgame.tob.optional.screenrecord.api.model.UnionAudioEngineType;
import com.bytedance.ttgame.tob.optional.screenrecord.api.model.UnionQuality;

import java.util.Map;

/**
 * One recording's settings. The screen recorder, the engine-fed recorder and the engine's own
 * start config each read it under their own names; the pairs below read the same fields.
 */
public class RecordConfig {
    // Set from the engine's start config (UnityRecorderAdapter.startRecordV2).
    public int enableAudio;
    /**
     * The defaults are 48 kHz and stereo until the engine's start config overwrites them.
     */
    public int sampleRate = 48000;
    public int screenWidth;
    public int screenHeight;
    public int resolution = 2;
    public int colorSpace = ColorSpace.DEFAULT;
    public int channelCount = 2;

    // Set by the SDK service for the recorders.
    public boolean clearRootDir;
    /** Null: the SDK's own directory in the app's files. */
    public String rootDirName;
    public boolean watchLifecycle;
    /**
     * MEDIUM and DEFAULT apply when the service sets nothing.
     */
    public UnionQuality quality = UnionQuality.MEDIUM;
    public UnionAudioEngineType audioMode = UnionAudioEngineType.DEFAULT;
    /**
     * Null unless the service sets it; extraParams() returns it as is.
     */
    public Map<String, Object> extraParams;
    /**
     * Has no default, so toString shows null until a video config is set.
     */
    public VideoConfig videoConfig;

    public boolean shouldClearRootDir() {
        return clearRootDir;
    }

    public boolean cleanCaches() {
        return clearRootDir;
    }

    public String rootDirPath() {
        return rootDirName;
    }

    /** Whether pausing the recorded activity ends the recording as failed. */
    public boolean shouldWatchLifecycle() {
        return watchLifecycle;
    }

    public boolean watchActivityLifecycle() {
        return watchLifecycle;
    }

    public UnionQuality quality() {
        return quality;
    }

    public UnionAudioEngineType audioMode() {
        return audioMode;
    }

    /** Recorder settings handed to the engine-fed recorder's setup (see ConfigManager). */
    public Map<String, Object> extraParams() {
        return extraParams;
    }

    @Override
    public String toString() {
        // Lists only quality, audio mode and the video config; the engine fields, sizes and
        // directory are left out.
        return "RecordConfig{quality=" + quality + ", audioMode=" + audioMode + ", video=" + videoConfig + "}";
    }
}
