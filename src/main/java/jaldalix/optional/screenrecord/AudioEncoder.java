/*
 * Encodes raw audio bytes into AAC with MediaCodec on its own HandlerThread. Callers hand bytes to
 * pushAudioData, which copies them into pooled AudioFrame objects, and onFrame posts each one as a
 * message to the encoder thread. On that thread each frame goes to a codec input buffer, or into a
 * bounded pending queue when no buffer is free, and ready output is then passed to the listener.
 * start posts codec setup to the thread; stop posts an end-of-input pass and a release that clears
 * the pools, quits the thread and returns the state to idle. The caller and encoder threads share
 * the state, the frame pool and its size counter, and calls must go start, frames, stop.
 */
package jaldalix.optional.screenrecord;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import jaldalix.common.host.ApmReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioEncoder {

    /**
     * Callbacks run on the encoder thread, except that onStopped runs on the caller of stop when
     * the encoder thread is no longer alive.
     */
    public interface EncoderListener {

        /**
         * result is 0 on success, or the nonzero code from initCodec for the step that failed.
         */
        void onStartResult(AudioEncoder encoder, int result);

        void onStopped(AudioEncoder encoder);

        /**
         * Codec output format changed.
         */
        void onFormatChanged(AudioEncoder encoder, MediaFormat mediaFormat);

        /**
         * byteBuffer's position and limit bound exactly the encoded payload, and the codec gets
         * the buffer back as soon as this returns, so the bytes must be used or copied before
         * returning.
         */
        void onEncodedData(AudioEncoder encoder, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);
    }


    private static final String TAG = "AudioEncoder";
    private static final String MIME_AAC = "audio/mp4a-latm";
    public static final int DEFAULT_PENDING_LIMIT = 10;
    /**
     * In microseconds, so 1 ms, and used for both dequeueInputBuffer and dequeueOutputBuffer.
     */
    private static final int DEQUEUE_TIMEOUT_US = 1000;                //队列空闲情况下等待数据的超时时间

    private volatile MediaCodec mediaCodec;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Counts drainOutput calls rather than output buffers, and is read only by logging.
     */
    private volatile AtomicInteger dequeueCount = new AtomicInteger(0);
    /**
     * Consecutive dequeueInputBuffer misses; a successful feed resets it to 0.
     */
    private int inputMissCount;
    /**
     * Frames handed out by pushAudioData and not yet returned to framePool; pushAudioData refuses
     * new frames at 50.
     */
    private AtomicInteger poolSize = new AtomicInteger();
    /**
     * Recycled frames; created on first push and set to null on release.
     */
    private Queue<AudioFrame> framePool;
    /**
     * Frames that found no free input buffer, kept in arrival order and capped at pendingLimit.
     */
    private Queue<AudioFrame> pendingQueue = new ConcurrentLinkedQueue<>();
    private volatile EncoderListener listener;
    /**
     * Counts evictions of the oldest pending frame, so that recordUnconsumedFrame logs once per
     * ten of them.
     */
    private int unconsumedCount = 0;
    private int pendingLimit = DEFAULT_PENDING_LIMIT;
    /**
     * Counts arrivals at a full pending queue; queuePendingFrame uses it to choose which frame is
     * dropped.
     */
    private int dropCounter = 0;
    private int dropInterval = 2;
    /**
     * Largest pending queue size since start; releaseEncoder reports it.
     */
    private int maxPendingSeen = 0;

    protected String traceTotal;
    private String traceConsume;

    /**
     * Every state other than idle is above 0, which is what the state > STATE_IDLE test in start
     * relies on.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTING = 1;
    private static final int STATE_STARTED = 2;
    private static final int STATE_STOPPING = 4;
    private static final int STATE_ERROR = 3;

    private volatile int state = STATE_IDLE;
    private EncoderHandler encoderHandler;
    private volatile HandlerThread encoderThread;

    private static final int MSG_START = 1;
    private static final int MSG_FRAME = 2;
    private static final int MSG_STOP = 3;

    /**
     * Frames posted but not yet handled; incremented after the post and decremented on the encoder
     * thread, and read only by logging.
     */
    private volatile AtomicInteger pendingMessages = new AtomicInteger(0);

    private AudioConfig audioConfig;
    /**
     * Reused copy target for extractFrameData.
     */
    private byte[] mData;
    /**
     * Last fed timestamp in microseconds, kept only to log timestamps that go backwards.
     */
    long lastPts = -1;

    /**
     * Logs once every tenth call, then resets the counter to 0 and starts counting again.
     */
    private void recordUnconsumedFrame() {
        unconsumedCount++;
        if (unconsumedCount % 10 == 0) {
            unconsumedCount = 0;
            if (AudioLogger.enable()) {
                AudioLogger.d(TAG, "logUnConsumeFrameEach10Time");
            }
        }
    }

    public AudioEncoder(AudioConfig audioConfig, EncoderListener listener) {
        this.listener = listener;
        this.audioConfig = audioConfig;
    }


    /**
     * Returns true in every state but idle, including error and stopping, so it reports that start
     * ran and releaseEncoder has not yet run.
     */
    public final boolean isStarted() {
        return state != STATE_IDLE;
    }

    /**
     * Holds the encoder weakly, so a queued message does not keep it reachable; once it is
     * collected, each message is ignored.
     */
    public static class EncoderHandler extends Handler {

        private WeakReference<AudioEncoder> encoderRef;

        private EncoderHandler(Looper looper, AudioEncoder encoder) {
            super(looper);
            encoderRef = new WeakReference<>(encoder);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_START:
                    // 在编码线程中启动，不影响主线程
                    if (encoderRef.get() != null) {
                        encoderRef.get().startEncoder();
                    }
                    break;
                case MSG_FRAME:
                    if (AudioLogger.enable()) {
                        AudioLogger.d(TAG, "handleMsg MSG_FRAME");
                    }
                    if (encoderRef.get() != null) {
                        encoderRef.get().handleFrame((AudioFrame) msg.obj);
                    }
                    break;
                case MSG_STOP:
                    if (encoderRef.get() != null) {
                        encoderRef.get().stopEncoder();
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Does nothing unless idle. The thread is created only when the field is null, and
     * releaseEncoder sets it back to null.
     */
    public final void start() {
        AudioLogger.d(TAG, "start()");
        // 已启动则不重复启动
        if (state > STATE_IDLE) {
            AudioLogger.w(TAG, "Encoder has been started, state:" + state);
            return;
        }
        // 重置变量
        reset();
        // Each start makes its handler thread, and the release after a stop ends it.
        if (encoderThread == null) {
            encoderThread = new HandlerThread("AudioEncoder");
            encoderThread.start();
            encoderHandler = new EncoderHandler(encoderThread.getLooper(), this);
        }
        // The drop interval falls back to 2 when the configured value is 0 or negative, since
        // queuePendingFrame takes a modulo by it.
        EncoderSettings codeConfig = ConfigManager.getInstance().getEncoderSettings();
        pendingLimit = codeConfig.getAudioPendingLimit();
        dropInterval = codeConfig.getAudioDropInterval() > 0 ? codeConfig.getAudioDropInterval() : 2;
        maxPendingSeen = 0;
        // STARTING is set before the start is posted, so the encoder thread's STARTED or ERROR
        // is never overwritten by it.
        state = STATE_STARTING;
        // 启动编码器
        encoderHandler.sendEmptyMessage(MSG_START);
    }

    /**
     * Runs on the encoder thread from MSG_START. A return of 0 sets STARTED and anything else sets
     * ERROR, before the listener is told the same code.
     */
    protected int startEncoder() {
        int r = initCodec();
        state = (r == 0) ? STATE_STARTED : STATE_ERROR;
        if (listener != null) {
            listener.onStartResult(this, r);
        }
        return r;
    }

    /**
     * Returns 0 on success, or a different nonzero code for each failing step: a codec already
     * present, creation, configure, and start.
     */
    protected int initCodec() {
        AudioLogger.d(TAG, "startEncoder.");
        if (mediaCodec != null) {
            AudioLogger.e(TAG, "Encoder has been started!");
            return 22000;
        }
        MediaFormat mediaFormat = createMediaFormat();
        String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
        if (TextUtils.isEmpty(mime)) {
            AudioLogger.logException(TAG, new IllegalStateException("Mine type must not empty!"));
        }
        // These names label trace sections in onHandleFrame and drainOutput, which open them only
        // while logging is enabled.
        traceTotal = "BaseEncoder#encodeTotal-audio";
        traceConsume = "BaseEncoder#encodeConsume-audio";
        try {
            AudioLogger.d(TAG, "before createEncoderByType");
            mediaCodec = MediaCodec.createEncoderByType(mime);
            AudioLogger.d(TAG, "after createEncoderByType");
        } catch (Exception e) {
            e.printStackTrace();
            AudioLogger.e(TAG, "Mediacodec createEncoderByType err.");
            return 22010;
        }
        try {
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            AudioLogger.d(TAG, "configure() called:" + mediaCodec.getCodecInfo().getName() + ", mediaFormat:" + mediaCodec.getOutputFormat());
        } catch (Exception e) {
            e.printStackTrace();
            AudioLogger.e(TAG, "Mediacodec configure err.");
            return 22020;
        }
        try {
            mediaCodec.start();
            AudioLogger.d(TAG, "startEncoder() called: mEncoder.start end");
        } catch (Exception e) {
            e.printStackTrace();
            AudioLogger.e(TAG, " encoder start err:" + e.getMessage());
            return 22030;
        }
        return 0;

    }

    /**
     * Builds the AAC format from audioConfig, which is read here and so must be set before start
     * posts MSG_START.
     */
    protected MediaFormat createMediaFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(
                MIME_AAC, audioConfig.sampleRate, audioConfig.channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, audioConfig.profile);
        format.setInteger(MediaFormat.KEY_BIT_RATE, audioConfig.bitRate);
        // One second of two-byte samples: at 44100 Hz with 2 channels, 44100 * 2 * 2 = 176400
        // bytes.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, audioConfig.sampleRate *
                audioConfig.channelCount * 2);
        if (AudioLogger.enable()) {
            AudioLogger.d(TAG, "format = " + format);
        }
        return format;
    }


    /**
     * Synchronized with onFrame, so every frame accepted before STOPPING is set is queued ahead of
     * MSG_STOP and handled before it, and later frames are dropped.
     */
    public final synchronized void stop() {
        if (state == STATE_IDLE) {
            AudioLogger.w(TAG, "Encoder is not start");
            return;
        }

        if (state == STATE_STOPPING) {
            AudioLogger.w(TAG, "Alread call stop");
            return;
        }
        // When the thread is missing or dead, no message could run, so the codec is released here
        // on the caller's thread.
        if (encoderThread != null && encoderThread.isAlive()) {
            state = STATE_STOPPING;
            encoderHandler.sendEmptyMessage(MSG_STOP);
        } else {
            releaseEncoder();
        }


    }

    /**
     * Feeds the pending frames and then an end-of-stream input buffer through onHandleFrame, which
     * skips drainOutput in this case, and then releases everything.
     */
    private void stopEncoder() {
        AudioLogger.d(TAG, "stopEncoder");
        onHandleFrame(true, null);
        releaseEncoder();
    }

    /**
     * Releases the codec, reports the peak pending size, empties the pool and pending queue, quits
     * the thread and sets IDLE before onStopped, so the listener sees an idle encoder.
     */
    private void releaseEncoder() {
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
                mediaCodec.release();
            } catch (Exception e) {
                e.printStackTrace();
                AudioLogger.e(TAG, "Encoder.stop err:" + e.getMessage());
                // A codec that fails to stop (e.g. in its error state) still frees its native side.
                mediaCodec.release();
            }
            // With the codec null, frame messages that still run after quitSafely stop at the null
            // check in onHandleFrame.
            mediaCodec = null;
        }
        reportMaxBufferUsed(maxPendingSeen);
        if (framePool != null) {
            framePool.clear();
            poolSize.set(0);
            framePool = null;
        }
        pendingQueue.clear();
        mData = null;
        AudioResourcePool.getInstance().release();
        if (encoderThread != null) {
            // quitSafely still runs messages already due, which then reach onHandleFrame with no
            // codec.
            encoderThread.quitSafely();
            encoderThread = null;
        }
        state = STATE_IDLE;
        if (listener != null) {
            listener.onStopped(this);
        }
    }

    /**
     * pts is in nanoseconds; getFramePts divides it by 1000 to give the codec microseconds. Copies
     * length bytes from data starting at offset.
     */
    public void pushAudioData(int type, byte[] data, int length, int offset, long pts) {
        // The encoder thread drops the pool on release, so this frame keeps to the one read here.
        Queue<AudioFrame> pool = framePool;
        if (pool == null) {
            framePool = pool = new ConcurrentLinkedQueue<>();
        }
        // At 50 frames held by the encoder thread or the pending queue, the frame is dropped and
        // reported, and poolSize is not incremented.
        if (poolSize.get() >= 50) {
            AudioLogger.e(TAG, "Pool reach limit,ignore this audio frame.");
            RecordEventReporter.getInstance().reportDropEvent(pts / 1000, 1, 22300, null);
            return;
        }
        poolSize.incrementAndGet();
        // An empty pool yields null, so a new frame sized to this chunk's length is allocated.
        AudioFrame obuff = pool.poll();
        if (obuff == null) {
            obuff = new AudioFrame(length);
        }
        // A pooled frame smaller than the source array is replaced: with capacity 2048 and a
        // 4096-byte array, a new 4096-byte frame is used.
        if (data.length > obuff.capacity) {
            AudioLogger.w(TAG, "Length not match, object from pool = " + obuff.capacity + ", data length = " + data.length);
            obuff = new AudioFrame(data.length);
        }
        System.arraycopy(data, offset, obuff.data, 0, length);
        obuff.length = length;
        obuff.framePts = pts;
        onFrame(pts, obuff);
    }

    /**
     * A frame that arrives during STARTING is queued behind MSG_START, so it is handled after the
     * codec is set up.
     */
    public final synchronized void onFrame(long ptsNs, AudioFrame frame) {
        if (encoderThread == null || encoderHandler == null || state == STATE_IDLE) {
            AudioLogger.w(TAG, "Encoder is not start");
            RecordEventReporter.getInstance().reportDropEvent(ptsNs / 1000, 1, 2400, null);
            return;
        }
        // 丢掉正在停止状态后的音频帧
        if (state == STATE_STOPPING) {
            AudioLogger.w(TAG, "Encoder is stopping");
            RecordEventReporter.getInstance().reportDropEvent(ptsNs / 1000, 1, 2650, null);
            return;
        }

        // The frame object itself travels in the message; only the encoder thread touches it from
        // here on.
        Message.obtain(encoderHandler, MSG_FRAME, frame).sendToTarget();
        pendingMessages.incrementAndGet();
        if (AudioLogger.enable()) {
            AudioLogger.d(TAG, "onFrame send message, unhandlecount = " + pendingMessages + " send pts(ns): " + ptsNs);
        }
    }


    private void handleFrame(AudioFrame frame) {
        int count = pendingMessages.decrementAndGet();
        if (AudioLogger.enable()) {
            AudioLogger.d(TAG, "handleFrame frame message count = " + count);
        }
        onHandleFrame(false, frame);
    }

    /**
     * Without a codec, because start failed or release already ran, the frame is reported and not
     * encoded.
     */
    protected void onHandleFrame(boolean endOfStream, AudioFrame frame) {
        if (mediaCodec == null) {
            AudioLogger.w(TAG, "onHandleFrame meet mEncoder == null!");
            RecordEventReporter.getInstance().reportEncodeEvent(0, 1, 2600, null);
            return;
        }
        if (AudioLogger.enable()) {
            TraceRecorder.begin(traceTotal);
        }
        submitFrame(endOfStream, frame);
        if (!endOfStream) {
            drainOutput();
        }
        if (AudioLogger.enable()) {
            TraceRecorder.end(traceTotal);
        }
    }

    /**
     * Pending frames are fed first so that output order matches arrival order. If some remain, the
     * new frame goes behind them; an end-of-stream pass feeds even with a backlog. Returns true
     * only when the backlog cleared and the feed succeeded.
     */
    protected boolean submitFrame(boolean endOfStream, AudioFrame frame) {
        boolean drained = drainPending(endOfStream);
        boolean result;
        if (!drained && !endOfStream) {
            queuePendingFrame(frame);
            result = false;
        } else {
            result = feedOrQueueFrame(endOfStream, frame);
        }
        return drained && result;
    }

    /**
     * A fed frame goes back to the pool. A frame that found no buffer is queued and stays counted
     * in poolSize.
     */
    private boolean feedOrQueueFrame(boolean endOfStream, AudioFrame frame) {
        boolean result = feedInputBuffer(endOfStream, frame);
        if (result) {
            if (framePool != null && frame != null) {
                framePool.offer(frame);
                poolSize.decrementAndGet();
            }
        } else if (frame != null) {
            queuePendingFrame(frame);
        }
        return result;
    }

    /**
     * Peeks before polling, so a frame that gets no input buffer stays at the head for the next
     * attempt. Returns whether the queue emptied.
     */
    private boolean drainPending(boolean endOfStream) {
        while (pendingQueue.size() > 0) {
            AudioFrame peek = pendingQueue.peek();
            boolean result = feedInputBuffer(false, peek);
            if (!result) {
                break;
            }
            pendingQueue.poll();
            if (framePool != null) {
                framePool.offer(peek);
            }
            poolSize.decrementAndGet();
        }
        return pendingQueue.size() == 0;
    }


    /**
     * Pulls every ready output buffer in one call. The loop ends on INFO_TRY_AGAIN_LATER or a
     * dequeue that throws, on a null buffer or on END_OF_STREAM. A format change or another
     * negative status loops again.
     */
    protected void drainOutput() {
        ByteBuffer[] encoderOutputBuffers = null;
        // On API 21 and below, output buffers come from this array; above that, from
        // getOutputBuffer by index.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            try {
                encoderOutputBuffers = mediaCodec.getOutputBuffers();
            } catch (Exception e) {
                e.printStackTrace();
                AudioLogger.e(TAG, "drainEncoderData Encoder.signalEndOfInputStream err" + e.getMessage());
            }
        }
        int encoderStatus;
        while (true) {
            if (AudioLogger.enable()) {
                TraceRecorder.begin("audio dequeueOutputBuffer");
            }
            MediaCodec.BufferInfo bufferInfo = this.bufferInfo;
            // bufferInfo is one shared object reused on every pass, so it is cleared before each
            // dequeue.
            bufferInfo.set(0, 0, 0, 0);
            try {
                encoderStatus = mediaCodec.dequeueOutputBuffer(bufferInfo, DEQUEUE_TIMEOUT_US);
            } catch (Exception e) {
                e.printStackTrace();
                AudioLogger.e(TAG, "Encoder.dequeueOutputBuffer err:" + e.getMessage());
                // A codec that throws has no buffer to give, so the loop ends as on an empty queue.
                encoderStatus = MediaCodec.INFO_TRY_AGAIN_LATER;
                RecordEventReporter.getInstance().reportDropEvent(bufferInfo.presentationTimeUs, 1, 2710, e.getMessage());
            }
            if (AudioLogger.enable()) {
                TraceRecorder.endSection("audio dequeueOutputBuffer");
            }
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // 在超时时间内无法获得数据，继续等待或者退出，正常break
                if (AudioLogger.enable()) {
                    AudioLogger.d(TAG, "drainEncoderData no output available");
                }
                break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // 输出格式变化，通知监听者
                try {
                    MediaFormat newFormat = mediaCodec.getOutputFormat();
                    if (AudioLogger.enable()) {
                        AudioLogger.d(TAG, "drainEncoderData Output Format changed with mediaFormat:" + mediaCodec.getOutputFormat());
                    }
                    if (listener != null) {
                        listener.onFormatChanged(this, newFormat);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AudioLogger.e(TAG, "drainEncoderData Encoder.getOutputFormat err" + e.getMessage());
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                // The indexed array is stale once the codec swaps its output buffers.
                encoderOutputBuffers = mediaCodec.getOutputBuffers();
            } else if (encoderStatus < 0) {
                AudioLogger.i(TAG, "drainEncoderData unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
            } else { // encoderStatus >= 0
                if (AudioLogger.enable()) {
                    AudioLogger.d(TAG, "drainEncoderData dequeueOutputBuffer: dequeue counts: " + dequeueCount + ", pts(us):" + bufferInfo.presentationTimeUs);
                }
                ByteBuffer encodedData = null;
                try {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                        // The index returned by dequeueOutputBuffer selects the buffer in the
                        // array fetched above, or in the one refreshed after
                        // INFO_OUTPUT_BUFFERS_CHANGED.
                        encodedData = encoderOutputBuffers[encoderStatus];
                    } else {
                        encodedData = mediaCodec.getOutputBuffer(encoderStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AudioLogger.e(TAG, "drainEncoderData Encoder.getOutputBuffer err:" + e.getMessage());
                    RecordEventReporter.getInstance().reportDropEvent(bufferInfo.presentationTimeUs, 1, 2720, null);
                }
                if (encodedData == null) {
                    AudioLogger.logException(TAG, new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null"));
                    break;
                }
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data is already carried by the output format passed to the listener; ignore it.
                    AudioLogger.d(TAG, "drainEncoderData ignoring BUFFER_FLAG_CODEC_CONFIG");
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0) {
                    if (AudioLogger.enable()) {
                        TraceRecorder.begin(traceConsume);
                    }
                    // Limits the buffer to the payload the codec reported, for example offset 0
                    // and size 371 gives position 0 and limit 371.
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);
                    if (listener != null) {
                        listener.onEncodedData(this, encodedData, bufferInfo);
                    } else {
                        AudioLogger.e(TAG, "comsumer listener null!");
                        RecordEventReporter.getInstance().reportDropEvent(bufferInfo.presentationTimeUs, 1, 2730, null);
                    }
                    if (AudioLogger.enable()) {
                        TraceRecorder.end(traceConsume);
                    }
                    if (AudioLogger.enable()) {
                        AudioLogger.d(TAG, "drainEncoderData consumer end with BufferInfo: offset=" + bufferInfo.offset + ", size=" + bufferInfo.size + ",pts(us)=" + bufferInfo.presentationTimeUs);
                    }
                }
                try {
                    // Runs for empty and config buffers too, since every dequeued index has to go
                    // back to the codec.
                    mediaCodec.releaseOutputBuffer(encoderStatus, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    AudioLogger.e(TAG, "Encoder.releaseOutputBuffer err:" + e.getMessage());
                    RecordEventReporter.getInstance().reportDropEvent(bufferInfo.presentationTimeUs, 1, 2740, e.getMessage());
                }
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    AudioLogger.e(TAG, "drainEncoderData reached end of stream unexpectedly");
                    break; // out of while
                }
            }
        }
        // Counts once per call, after the loop ends, however many buffers it drained.
        dequeueCount.incrementAndGet();
    }


    /**
     * Nanoseconds to microseconds: 23,000,000 ns becomes 23,000 µs.
     */
    protected long getFramePts(AudioFrame frame) {
        return frame.framePts / 1000;
    }

    /**
     * getInputBuffer(int) needs API 21, hence the lint suppression. Returns true once an input
     * buffer index was obtained and, for data, its bytes were queued; returns false when no buffer
     * came within the timeout or a step failed.
     */
    @SuppressLint("NewApi")
    protected boolean feedInputBuffer(boolean endOfStream, AudioFrame frame) {
        if (!endOfStream && frame == null) {
            if (AudioLogger.enable()) {
                AudioLogger.w(TAG, "inputBufferByMediaCodec frame == null.");
            }
            return false;
        }
        long pts = 0;
        byte[] extractData = null;
        if (frame != null) {
            pts = getFramePts(frame);
            if (AudioLogger.enable()) {
                AudioLogger.d(TAG, "dequeueInputBuffer pts(us): " + pts);
            }
            // A timestamp going backwards is only logged; the frame is still fed with it.
            if (lastPts > pts) {
                AudioLogger.e(TAG, "dequeueInputBuffer get err pts(us), last:" + lastPts + " > cur:" + pts);
            }
            lastPts = pts;

            extractData = extractFrameData(frame);
            if (extractData == null) {
                AudioLogger.e(TAG, "dequeueInputBuffer failed to extract data from frame object");
                return false;
            }
        }
        if (mediaCodec == null) {
            AudioLogger.w(TAG, "Encoder might be release!");
            RecordEventReporter.getInstance().reportEncodeEvent(pts, 1, 2600, null);
            return false;
        }
        int inputBufferIndex = -1;
        try {
            inputBufferIndex = mediaCodec.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
        } catch (Exception e) {
            e.printStackTrace();
            AudioLogger.e(TAG, " BaseEncoder dequeueInputBuffer err:" + e.getMessage());
            RecordEventReporter.getInstance().reportEncodeEvent(pts, 1, 2610, null);
            return false;
        }
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = null;
            // The end-of-stream marker is an empty buffer with the frame's pts, or 0 when no frame
            // is given.
            if (endOfStream) {
                try {
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    if (AudioLogger.enable()) {
                        AudioLogger.w(TAG, "inputBuffer signEOF");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AudioLogger.e(TAG, "dequeueInputBuffer queueInputBuffer err:" + e.getMessage());
                    RecordEventReporter.getInstance().reportEncodeEvent(pts, 1, 2640, null);
                }
            } else {
                // The length comes from extractData, which is the frame's valid bytes rather than
                // its capacity.
                int length = extractData.length;
                try {
                    inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
                    inputBuffer.clear();
                    inputBuffer.put(extractData);
                } catch (Exception e) {
                    e.printStackTrace();
                    AudioLogger.e(TAG, "dequeueInputBuffer getInputBuffer err:" + e.getMessage() + ", index:" + inputBufferIndex);
                    RecordEventReporter.getInstance().reportEncodeEvent(pts, 1, 2630, null);
                    return false;
                }

                try {
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, length, pts, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    AudioLogger.e(TAG, " encoder queueInputBuffer err:" + e.getMessage());
                    RecordEventReporter.getInstance().reportEncodeEvent(pts, 1, 2620, null);
                    return false;
                }
                if (AudioLogger.enable()) {
                    AudioLogger.d(TAG, "encode: with index: " + inputBufferIndex + ", length(byte):" + length + ", pts(us):" + pts);
                }
            }
            inputMissCount = 0;
            return true;
        } else {
            if (AudioLogger.enable()) {
                AudioLogger.i(TAG, "input buffer not available");
            }
            // Reports only when the streak reaches exactly 10, so a longer streak reports once
            // until a successful feed resets it.
            inputMissCount++;
            if (inputMissCount == 10) {
                reportInputUnavailable(10, "audio");
            }
        }
        return false;
    }

    private void reportInputUnavailable(int errCount, String typeStr) {
        // ########## 上报埋点
        AudioLogger.i(TAG, typeStr + " onInputBufferCountErrEvent errCount" + errCount);
        try {
            JSONObject detail = new JSONObject();
            detail.put("type", typeStr);
            detail.put("errCount", errCount);
            ApmReporter.reportEvent("grecorder_err_input_no_available_many_time", detail, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ########## 上报埋点
    }

    /**
     * Clears counters and the pending queue before a new run. The frame pool is left as it is, and
     * releaseEncoder drops it.
     */
    private void reset() {
        lastPts = 0;
        inputMissCount = 0;
        dropCounter = 0;
        unconsumedCount = 0;
        dequeueCount.set(0);
        pendingMessages.set(0);
        poolSize.set(0);
        pendingQueue.clear();
        state = STATE_IDLE;
    }


    /**
     * Takes effect at the next initCodec, where createMediaFormat reads it; a running codec keeps
     * its format.
     */
    public void setAudioConfig(AudioConfig conf) {
        AudioLogger.d(TAG, "setAudioConfig:" + conf);
        this.audioConfig = conf;
    }

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }

    public MediaCodec getMediaCodec() {
        return mediaCodec;
    }

    /**
     * Reallocates mData only when the length changes: 4096-byte frames share one array, and a
     * 2048-byte frame gets a new one. The array is overwritten on the next call, so it is used
     * before feedInputBuffer returns.
     */
    protected byte[] extractFrameData(AudioFrame frame) {
        if (mData == null || mData.length != frame.length) {
            mData = new byte[frame.length];
        }
        System.arraycopy(frame.data, 0, mData, 0, frame.length);
        return mData;
    }

    /**
     * data holds capacity bytes, of which the first length are valid, and framePts is in
     * nanoseconds.
     */
    public static class AudioFrame {

        private byte[] data;
        private final int capacity;
        private int length;
        private long framePts;

        private AudioFrame(int len) {
            data = new byte[len];
            capacity = len;
        }

    }

    /**
     * When full, every dropInterval-th overflow evicts the oldest frame and queues the new one,
     * and the others recycle the new one. With an interval of 2: the first overflow drops the new
     * frame, the second drops the oldest, the third the new.
     */
    private void queuePendingFrame(AudioFrame frame) {
        if (pendingQueue.size() < pendingLimit) {
            pendingQueue.offer(frame);
        } else {
            // 待编码队列已满：每 dropInterval 次丢弃最旧帧，其余丢弃当前帧
            dropCounter++;
            if (dropCounter % dropInterval == 0) {
                recordUnconsumedFrame();
                AudioFrame old = pendingQueue.poll();
                if (framePool != null && old != null) {
                    framePool.offer(old);
                }
                poolSize.decrementAndGet();
                pendingQueue.offer(frame);
            } else {
                if (framePool != null && frame != null) {
                    framePool.offer(frame);
                }
                poolSize.decrementAndGet();
            }
        }
        if (maxPendingSeen < pendingQueue.size()) {
            maxPendingSeen = pendingQueue.size();
        }
    }

    /**
     * Called from releaseEncoder with the peak pending size since start, which start resets to 0.
     */
    private void reportMaxBufferUsed(int maxSize) {
        try {
            JSONObject customJson = new JSONObject();
            customJson.put("used_buffer_size", maxSize);
            ApmReporter.reportEvent("grecorder_max_audio_buffer_used_size", null, customJson, null);
        } catch (JSONException e) {

        }
    }
}
