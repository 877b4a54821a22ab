/*
 * Between start and stop, the engine pushes RGBA frames through recordBitmap or recordTexture into
 * the bound VideoFrameSource, which writes the mp4; here the audio source is only switched on and
 * off. A video source must be set before start, because start opens it and reports ERROR_NO_SOURCE
 * without one. Configs pass into the source at each start, and stop closes the source and reports
 * the file path or ERROR_WRITE. Pause time from sendApplicationPauseStatus is subtracted from
 * bitmap timestamps, so paused time leaves no gap in the video.
 */
package jaldalix.optional.screenrecord;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * The engine-fed recorder: between start and stop, frames and voice the engine hands over go to
 * the bound frame source, which writes the mp4. Listener carries the recorder's requests to the
 * engine; RecorderListener and RecordEvents.Listener tell the SDK how the recording goes and ends.
 */
public class Recorder {
    /**
     * NO_SOURCE and OPEN go to RecorderListener.onError from start; WRITE goes to
     * RecordEvents.Listener.onError from stop.
     */
    public static final int ERROR_NO_SOURCE = 20000;
    public static final int ERROR_OPEN = 20010;
    public static final int ERROR_WRITE = 20020;
    private static final String TAG = "Recorder";

    public interface Listener {
        void onDebugChanged(boolean debug);

        void onUnityConvertPcmChanged(boolean unityConvertPcm);

        void onTakeShoot();

        void start();

        void stop();
    }

    private Listener listener;
    private RecordEvents.Listener recordEvents;
    private RecorderListener recorderListener;
    private VideoFrameSource videoSource;
    private AudioSource audioSource;
    private VideoConfig videoConfig;
    private AudioConfig audioConfig;
    /**
     * The frame methods read this without the lock; volatile lets them see a start or stop
     * promptly.
     */
    private volatile boolean started;
    private long startNanos;
    /**
     * Zero means not paused; any other value is the nanoTime at which the pause began.
     */
    private long pauseStartNanos;
    private long totalPauseNanos;
    private int[] frameBuffer;

    public static Recorder create() {
        return new Recorder();
    }

    /**
     * Resets the flags only; sources, configs and listeners stay bound.
     */
    public void init() {
        started = false;
        totalPauseNanos = pauseStartNanos = 0;
    }

    /**
     * The engine is told the current debug flag, and to convert its voice to 16-bit PCM itself:
     * the byte path needs no native buffer.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        listener.onDebugChanged(AudioLogger.isEnabled());
        listener.onUnityConvertPcmChanged(true);
    }

    public void setRecordListener(RecordEvents.Listener listener) {
        this.recordEvents = listener;
    }

    public void setRecordListener(RecorderListener listener) {
        this.recorderListener = listener;
    }

    public void setVideoSource(VideoFrameSource source) {
        this.videoSource = source;
    }

    public void setAudioSource(AudioSource source) {
        this.audioSource = source;
    }

    /** The engine's own video settings, used from the next start on. */
    public void setVideoConfig(VideoConfig config) {
        this.videoConfig = config;
    }

    public void setAudioConfig(AudioConfig config) {
        this.audioConfig = config;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        VideoFrameSource source;
        // The checks, the open and the flag are done under the lock, so two concurrent starts open
        // the source once; the listeners are called after the lock is released.
        synchronized (this) {
            if (started) {
                return;
            }
            source = videoSource;
            if (source == null) {
                error(ERROR_NO_SOURCE, "no video source: prepare the recording first");
                return;
            }
            // A null config leaves the source's own setting, and the audio config is passed only
            // when an audio source is bound.
            if (videoConfig != null) {
                source.setVideoConfig(videoConfig);
            }
            if (audioConfig != null && audioSource != null) {
                source.setAudioConfig(audioConfig);
            }
            try {
                // A failed open leaves started false, so frames are still dropped and a later
                // start may try again.
                source.open();
            } catch (Exception e) {
                AudioLogger.logException(TAG, e);
                error(ERROR_OPEN, "open failed: " + e.getMessage());
                return;
            }
            started = true;
            startNanos = System.nanoTime();
            // The clock restarts at zero for each recording, with no pause carried over.
            totalPauseNanos = pauseStartNanos = 0;
        }
        if (listener != null) {
            listener.start();
        }
        if (audioSource != null) {
            audioSource.enableUnityVoice();
        }
        if (recorderListener != null) {
            recorderListener.onStart();
        }
    }

    public void stop() {
        VideoFrameSource source;
        // Clearing started under the lock makes a second stop return early and makes frame methods
        // drop new frames before the source is closed.
        synchronized (this) {
            if (!started) {
                return;
            }
            started = false;
            source = videoSource;
        }
        if (listener != null) {
            listener.stop();
        }
        if (audioSource != null) {
            audioSource.disableUnityVoice();
        }
        // close reports whether the mp4 was written, and the path is then read from the same
        // source.
        boolean ok = source.close();
        if (recorderListener != null) {
            recorderListener.onStop();
        }
        if (recordEvents != null) {
            if (ok) {
                recordEvents.onSuccess(source.getPath());
            } else {
                recordEvents.onError(ERROR_WRITE, "mp4 not written");
            }
        }
    }

    public void takeScreenShot() {
        if (listener != null) {
            listener.onTakeShoot();
        }
    }

    public void release() {
        // Stops first, so a running recording is still closed and reported before the sources are
        // unbound.
        stop();
        videoSource = null;
        audioSource = null;
    }

    /** An RGBA frame of width x height read back by the engine. */
    public void recordBitmap(int width, int height, byte[] rgba, int offscreen) {
        VideoFrameSource source = videoSource;
        // Frames are dropped before start, after stop, during a pause, or when no bytes arrived.
        if (!started || pauseStartNanos > 0 || source == null || rgba == null) {
            return;
        }
        // The timestamp is the time since start minus the time paused: started at 0 s and paused
        // from 5 s to 7 s, a frame at 10 s is stamped 8 s.
        source.writeVideoFrame(rgba, width, height, System.nanoTime() - startNanos - totalPauseNanos);
    }

    /**
     * A frame in the engine's GL texture, read back on the engine's render thread (where its GL
     * context is current) at the video size.
     */
    public void recordTexture(int textureId, long timestampNanos) {
        VideoFrameSource source = videoSource;
        if (!started || source == null) {
            return;
        }
        VideoConfig config = source.getVideoConfig();
        // One framebuffer object is created on the first texture frame and reused for all later
        // ones.
        if (frameBuffer == null) {
            frameBuffer = new int[1];
            GLES20.glGenFramebuffers(1, frameBuffer, 0);
        }
        // RGBA at one byte per channel, so 720 x 1280 needs 3,686,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocate(config.width * config.height * 4);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glReadPixels(0, 0, config.width, config.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        // Binding 0 restores the default framebuffer, so the engine's own rendering is not
        // redirected.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The engine's timestamp is passed as given, without the pause adjustment used by
        // recordBitmap.
        source.writeVideoFrame(pixels.array(), config.width, config.height, timestampNanos);
    }

    /** While the app is paused no frames come; the pause is left out of the video's clock. */
    public void sendApplicationPauseStatus(boolean paused, long timestamp) {
        if (paused) {
            // A repeated pause keeps the first start time.
            if (pauseStartNanos == 0) {
                pauseStartNanos = System.nanoTime();
            }
        } else if (pauseStartNanos > 0) {
            // Pauses add up across the recording, and a resume without a pause does nothing.
            totalPauseNanos += System.nanoTime() - pauseStartNanos;
            pauseStartNanos = 0;
            if (started && recorderListener != null) {
                recorderListener.onResume();
            }
        }
    }

    /**
     * Errors go only to RecorderListener, never to RecordEvents.Listener.
     */
    private void error(int code, String msg) {
        AudioLogger.e(TAG, msg);
        if (recorderListener != null) {
            recorderListener.onError(code, msg);
        }
    }
}
