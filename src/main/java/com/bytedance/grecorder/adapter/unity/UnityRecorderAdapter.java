/*
 * Bridges a Unity game and the screen recorder through a lazily created singleton that owns one
 * Recorder and the shared AudioSource, and forwards start, stop and screenshot requests to them.
 * Recorder and audio-source callbacks become UnitySendMessage calls to the "ByteREC" object, while
 * the static native-prefixed entry points route bitmaps, textures and PCM through the singleton
 * into the recorder. Video timestamps come from System.nanoTime measured from the recorder's start
 * callback, minus the accumulated pause time. Audio timestamps come from a running count of sample
 * frames. Finished or failed recordings reach the StopListener on the main thread.
 */
package com.bytedance.grecorder.adapter.unity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import jaldalix.optional.screenrecord.ErrorReporter;
import jaldalix.optional.screenrecord.ConfigManager;
import jaldalix.optional.screenrecord.ColorSpace;
import jaldalix.optional.screenrecord.RecordConfig;
import jaldalix.optional.screenrecord.RecordEvents;
import jaldalix.optional.screenrecord.Recorder;
import jaldalix.optional.screenrecord.AudioSource;
import jaldalix.optional.screenrecord.RecordUtils;
import jaldalix.optional.screenrecord.AudioConfig;
import jaldalix.optional.screenrecord.VideoConfig;
import jaldalix.optional.screenrecord.AudioLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityRecorderAdapter {

    public static final int AUDIO_TYPE_NOT_SUPPORT = -1;
    public static final int AUDIO_TYPE_UNITY_AUDIO = 0;

    private static final String TAG = "UnityRecorderAdapter";
    /**
     * Volatile so a thread that sees a non-null instance in getInstance's unlocked check also sees
     * its fully constructed fields.
     */
    private volatile static UnityRecorderAdapter instance;

    private Recorder mRecorder;
    private AudioSource mAudioSource;
    private StopListener mStopListener;
    // 游戏引擎版本
    private int mUnityVersion = 0;
    private int audioEngineType = AUDIO_TYPE_UNITY_AUDIO;
    private static final int mAndroidVersion = 9;

    /**
     * Nonzero only while the app is paused; it holds the nanoTime at which the pause began.
     */
    private static long mLastPauseTimeNanos;
    /**
     * Sum of all completed pauses since the last start; it is subtracted from texture timestamps
     * and from getRecordTimeNanos.
     */
    private static long mTotalPauseTimeNanos;

    private long mStartTimeNanos;
    /**
     * Audio frames (samples per channel) fed since start or since Unity voice was last enabled; it
     * drives the audio timestamps.
     */
    private long mSamples = 0;

    static {
        // A load failure is reported and swallowed, so the class still initialises; only the
        // native methods then throw UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("byte_rec");
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(-1, 30000, "loadlibrary byte_rec failed:" + e.getMessage());
        }
    }

    private UnityRecorderAdapter() {
        AudioLogger.d(TAG, "UnityRecorderAdapter construct");
        mRecorder = Recorder.create();
        mAudioSource = AudioSource.get();
        // The recorder is initialised before any listeners are attached, so callbacks fired during
        // init do not reach Unity.
        mRecorder.init();
        initUnityListener();
    }


    public static UnityRecorderAdapter getInstance() {
        if (instance == null) {
            synchronized (UnityRecorderAdapter.class) {
                if (instance == null) {
                    instance = new UnityRecorderAdapter();
                }
            }
        }
        return instance;
    }

    private void initUnityListener() {
        mRecorder.setListener(new Recorder.Listener() {
            @Override
            public void onDebugChanged(boolean debug) {
                UnityPlayer.UnitySendMessage("ByteREC", "NativeSetIsDebug", String.valueOf(debug));
            }

            @Override
            public void onUnityConvertPcmChanged(boolean unityConvertPcm) {
                UnityPlayer.UnitySendMessage("ByteREC", "NativeSetUnityConvertPCM", String.valueOf(unityConvertPcm));
            }

            @Override
            public void onTakeShoot() {
                UnityPlayer.UnitySendMessage("ByteREC", "NativeTakeShoot", "");
            }

            // Resets the video clock, the pause bookkeeping and the audio frame count before Unity
            // is told to start, so the first frames and samples stamp near zero.
            @Override
            public void start() {
                mStartTimeNanos = System.nanoTime();
                mTotalPauseTimeNanos = mLastPauseTimeNanos = 0;
                mSamples = 0;
                AudioLogger.d(TAG," start NativeStartRecord");
                UnityPlayer.UnitySendMessage("ByteREC", "NativeStartRecord", "");
            }

            @Override
            public void stop() {
                AudioLogger.d(TAG," stop NativeStopRecord");
                UnityPlayer.UnitySendMessage("ByteREC", "NativeStopRecord", "");
            }
        });

        mAudioSource.setListener(new AudioSource.Listener() {
            @Override
            public void enableUnityVoice() {
                // Voice is only requested from Unity when the settings allow it; the frame count
                // is reset so voice timestamps restart at zero.
                if (ConfigManager.getInstance().getSettings().isVoiceEnabled()) {
                    AudioLogger.d(TAG,"enable NativeRecordVoice");
                    mSamples = 0;
                    UnityPlayer.UnitySendMessage("ByteREC", "NativeRecordVoice", "true");
                }
            }

            @Override
            public void disableUnityVoice() {
                AudioLogger.d(TAG,"disable NativeRecordVoice");
                UnityPlayer.UnitySendMessage("ByteREC", "NativeRecordVoice", "false");
            }
        });


        mRecorder.setRecordListener(new RecordEvents.Listener() {
            @Override
            public void onSuccess(final String path) {
                final StopListener stopListener = mStopListener;
                if (stopListener != null) {
                    // Results are delivered on the main thread, to the listener set when the result
                    // arrives, even if it is cleared before then. If none is set, it is dropped.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AudioLogger.d(TAG,"mStopListener.onSuccess");
                            stopListener.onSuccess(path);
                        }
                    });
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                // Same main-thread hand-off as onSuccess, with the code and message captured for
                // the posted runnable.
                final StopListener stopListener = mStopListener;
                if (stopListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AudioLogger.d(TAG,"mStopListener.onError:" + code + ", msg:" + msg);
                            stopListener.onError(code, msg);
                        }
                    });
                }
            }
        });

    }

    public native void setJNIDebug(boolean debug);

    public void setStopListener(StopListener listener) {
        AudioLogger.d(TAG,"#setStopListener");
        mStopListener = listener;
    }

    public interface StopListener {
        void onSuccess(String url);
        void onError(int errorCode, String msg);
    }

    public boolean setUnityVersion(int unityVersion) {
        mUnityVersion =  unityVersion;
        return true;
    }

    public int getUnityVersion() {
        return mUnityVersion;
    }

    private void callUnityMethod(String method, String value) {
        UnityPlayer.UnitySendMessage("ByteREC", method, value);
    }

    /**
     * Unity version 6 and above start through the engine's own "StartRecord" message; older
     * versions start the recorder here directly.
     */
    public void startRecord() {
        if (mUnityVersion >= 6) {
            callUnityMethod("StartRecord", "");
        } else {
            mRecorder.start();
        }
    }

    public void startRecordV2(String config) {
        AudioLogger.d(TAG,"startRecordV2：" + config);
        RecordConfig recordConfig = new RecordConfig();
        // Only the JSONObject constructor can throw here, since optInt falls back to its default.
        // On malformed JSON every field keeps whatever RecordConfig starts with.
        try {
            JSONObject jsonObject = new JSONObject(config);
            recordConfig.enableAudio = jsonObject.optInt("enableAudio", 0);
            recordConfig.sampleRate = jsonObject.optInt("sampleRate", 48000);
            recordConfig.screenWidth = jsonObject.optInt("screenWidth", 0);
            recordConfig.screenHeight = jsonObject.optInt("screenHeight", 0);
            recordConfig.resolution = jsonObject.optInt("resolution", 2);
            recordConfig.colorSpace = jsonObject.optInt("colorSpace", ColorSpace.DEFAULT);
        } catch (JSONException e) {
            AudioLogger.e(e.getMessage());
        }

        // If either dimension is missing, both are replaced by the full physical display size from
        // getRealMetrics, which includes the system bars.
        if (recordConfig.screenWidth == 0 || recordConfig.screenHeight == 0) {
            WindowManager wm = (WindowManager) RecordUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(metrics);
                recordConfig.screenWidth = metrics.widthPixels;
                recordConfig.screenHeight = metrics.heightPixels;
            }
        }
        VideoConfig videoConfig = VideoConfig.create(
                recordConfig.resolution,
                recordConfig.screenWidth,
                recordConfig.screenHeight);
        videoConfig.setColorSpace(recordConfig.colorSpace);
        mRecorder.setVideoConfig(videoConfig);

        AudioConfig audioConfig = new AudioConfig();
        audioConfig.sampleRate = recordConfig.sampleRate;
        // channelCount is not read from the JSON, so it keeps RecordConfig's own value. For
        // example, 48000 Hz with 2 channels gives a bufferSize of 48000 * 2 * 16 = 1,536,000.
        audioConfig.channelCount = recordConfig.channelCount;
        audioConfig.bufferSize = recordConfig.sampleRate * recordConfig.channelCount * 16;
        mRecorder.setAudioConfig(audioConfig);
        // Video and audio configs must be set before start so the recorder picks them up for this
        // session.
        mRecorder.start();
    }

    public void stopRecord() {
        mRecorder.stop();
    }

    public void screenShot() {
        mRecorder.takeScreenShot();
    }

    public Recorder getRecorder() {
        return mRecorder;
    }


    public void release() {
        mRecorder.release();
    }

    public boolean isStarted() {
        return mRecorder.isStarted();
    }

    public void setAudioEngineType(int type) {
        AudioLogger.d(TAG,"setAudioEngineType, type = " + type);
        this.audioEngineType = type;
    }

    public void setScreenOrientation(boolean isPortrait) {
        AudioLogger.d(TAG,"setScreenOrientation, isPortrait = " + isPortrait);
    }

    // Unity 版本 >= 2 且音频引擎类型受支持时才支持录制音频
    public static boolean isSupportAudio() {
        // Both checks go through getInstance, so calling this creates the singleton and loads the
        // recorder if it does not exist yet.
        return getInstance().getUnityVersion() >= 2
                && getInstance().audioEngineType != AUDIO_TYPE_NOT_SUPPORT;
    }

    /**
     * Float array shared with native code through injectAudioBufferToNative; it is replaced
     * whenever the requested length changes.
     */
    private float[] nativeBuffer = null;

    public static void nativeRecordBitmap(int width, int height, byte[] bitmapByte, int offscreen) {
        getInstance().recordBitmap(width, height, bitmapByte, offscreen);
    }

    private void recordBitmap(int width, int height, byte[] bitmapByte, int offscreen) {
        mRecorder.recordBitmap(width, height, bitmapByte, offscreen);
    }

    public static void nativeRecordTexture(int textureId) {
        getInstance().recordTexture(textureId);
    }

    private void recordTexture(int textureId) {
        // 时间戳需要减去暂停的时间
        long timestampNanos = (System.nanoTime() - mStartTimeNanos) - mTotalPauseTimeNanos;
        mRecorder.recordTexture(textureId, timestampNanos);
    }

    public static void nativeRecordVoice(int channel, byte[] recSound, int dataLength, int type) {
        // The byte[] path always treats samples as 2 bytes each.
        getInstance().recordVoice(channel, recSound, dataLength, 2, type);
    }

    private void recordVoice(int channel, byte[] recSound, int dataLength, int bitCount, int type) {
        // The timestamp reflects the frames fed before this chunk, so the first chunk after a
        // reset is stamped 0. At 48000 Hz, once 48000 frames have been fed, the next chunk is
        // stamped 1,000,000,000 ns.
        long timestampNanos = (mSamples * 1000 * 1000 * 1000) / mAudioSource.getSampleRate();
        // Here bitCount is bytes per sample, so 4096 bytes of stereo at 2 bytes gives 1024 frames.
        // The audio source takes the depth in bits.
        mSamples += (dataLength / (bitCount * channel));
        mAudioSource.recordVoice(channel, recSound, dataLength, bitCount * 8, type, timestampNanos);
    }

    public static void nativeRecordVoiceV2(int channel, byte[] recSound, int dataLength, int bitCount, int type) {
        getInstance().recordVoice(channel, recSound, dataLength, bitCount, type);
    }

    private void recordVoice(int channel, float[] recSound, int dataLength, int bitCount, int type) {
        long timestampNanos = (mSamples * 1000 * 1000 * 1000) / mAudioSource.getSampleRate();
        // Frames are counted from the array length rather than dataLength, so a 2048-float stereo
        // array adds 1024 frames.
        mSamples += (recSound.length / channel);
        mAudioSource.recordVoice(channel, recSound, dataLength, bitCount, timestampNanos);

        // The type argument is used as the length of the native buffer. The buffer is reallocated
        // and handed to native code only on the first call or when that length changes, not on
        // every chunk.
        if (nativeBuffer == null || nativeBuffer.length != type) {
            nativeBuffer = new float[type];
            try {
                injectAudioBufferToNative(nativeBuffer);
            } catch (UnsatisfiedLinkError e) {
                // byte_rec did not load (see the static block): the engine keeps its own buffer.
                AudioLogger.e(TAG, "injectAudioBufferToNative: " + e.getMessage());
            }
        }
    }

    public native void injectAudioBufferToNative(float[] nativeBuffer);

    public static void nativeRecordVoice(int channel, float[] recSound, int dataLength, int bitCount, int type) {
        getInstance().recordVoice(channel, recSound, dataLength, bitCount, type);
    }

    public static void nativeRecordVoiceConfig(String config) {
        getInstance().recordVoiceConfig(config);
    }

    private void recordVoiceConfig(String config) {
        mAudioSource.recordVoiceConfig(config);
    }

    /**
     * The recorder is notified first and the local pause clock is updated afterwards; both happen
     * on every call.
     */
    public static void nativeSendApplicationPauseStatus(boolean status, long timeStamp) {
        if (AudioLogger.isEnabled()) {
            AudioLogger.d(TAG,"nativeSendApplicationPauseStatus:" + status + ", time=" + timeStamp);
        }
        getInstance().sendApplicationPauseStatus(status, timeStamp);

        if (status) {
            // A second pause without a resume in between overwrites the start, so the earlier
            // paused span is not counted.
            mLastPauseTimeNanos = System.nanoTime();
        } else {
            // A resume with no recorded pause start adds nothing, so repeated resumes cannot
            // inflate the total.
            if (mLastPauseTimeNanos > 0) {
                mTotalPauseTimeNanos += System.nanoTime() - mLastPauseTimeNanos;
                mLastPauseTimeNanos = 0;
            }
        }
    }

    private void sendApplicationPauseStatus(boolean status, long timeStamp) {
        getRecorder().sendApplicationPauseStatus(status, timeStamp);
    }

    public void onUnitLogInfo(String msg) {
        ErrorReporter.getInstance().report(-1, 31000, msg);
    }

    public void enableUnityVoice() {
        AudioLogger.d(TAG,"#enableUnityVoice");
        mAudioSource.enableUnityVoice();
    }

    public void disableUnityVoice() {
        mAudioSource.disableUnityVoice();
    }


    public long getRecordTimeNanos() {
        // Uses the same formula as recordTexture, so it matches the timestamp a texture submitted
        // now would get. It is only meaningful after the recorder's start callback has set
        // mStartTimeNanos.
        return (System.nanoTime() - mStartTimeNanos) - mTotalPauseTimeNanos;
    }

    public AudioSource getAudioSource() {
        return mAudioSource;
    }

    public int getAndroidVersion() {
        AudioLogger.d(TAG,"response Unity getAndroidVersion call");
        return mAndroidVersion;
    }
}
