/*
 * Encodes one recording into an mp4. Video either goes straight into the encoder's input surface,
 * or comes through writeVideoFrame, which converts RGBA to planar YUV. PCM from writeAudio goes to
 * an AudioEncoder that reports back through the listener callbacks. Video is drained on the
 * caller's thread under the object's monitor, while the audio callbacks take only muxLock, so the
 * muxer, its track indexes, the started flag and the pending samples are guarded by muxLock. Calls
 * run in this order: setFileInfo, open, any writes and drains, then close, which ends video, waits
 * for audio and finalises the file.
 */
package jaldalix.optional.screenrecord;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Writes one recording's mp4: an H.264 track from the screen (through the encoder's input
 * surface) or from frames handed over, and an AAC track from PCM when an audio config is given.
 * The muxer starts once every expected track has its format; samples that come before wait.
 */
public class VideoFrameSource implements AudioEncoder.EncoderListener {
    private static final String TAG = "VideoFrameSource";
    /**
     * Poll timeout for every dequeue call, in microseconds: 10000 µs is 10 ms.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * Empty polls allowed while waiting for end of stream; with the 10 ms timeout the final drain
     * gives up after roughly 50 × 10 = 500 ms without output.
     */
    private static final int EOS_TRIES = 50;
    /**
     * Most samples held before the muxer starts; once 120 are waiting, further ones are dropped
     * until every expected track has its format.
     */
    private static final int PENDING_LIMIT = 120;

    private VideoConfig videoConfig;
    private AudioConfig audioConfig;
    private RecordFileInfo fileInfo;

    private MediaCodec videoCodec;
    private AudioEncoder audioEncoder;
    /**
     * Counted down by onStopped so that close can wait, at most two seconds, for the audio encoder
     * to finish.
     */
    private CountDownLatch audioStopped;
    /**
     * Reused for every video output dequeue; only touched under the object's monitor.
     */
    private final MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
    /**
     * Scratch I420 frame shared between calls, reallocated only when the video size changes its
     * length.
     */
    private byte[] yuv;

    /**
     * Audio callbacks reach the muxer state without the object's monitor, so every read or write
     * of these fields goes through this lock.
     */
    private final Object muxLock = new Object();
    private MediaMuxer muxer;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean audioExpected;
    private boolean muxerStarted;
    /**
     * Each entry is {track index, copied ByteBuffer, BufferInfo with offset 0}, replayed in
     * arrival order when the muxer starts.
     */
    private final List<Object[]> pending = new ArrayList<>();
    /**
     * Presentation times in microseconds of the first and last written video samples, -1 until one
     * is written; volatile so the getters see the drain's writes without the monitor.
     */
    private volatile long firstPtsUs = -1;
    private volatile long lastPtsUs = -1;

    public VideoFrameSource(VideoConfig videoConfig, AudioConfig audioConfig) {
        this.videoConfig = videoConfig;
        this.audioConfig = audioConfig;
    }

    public void setFileInfo(RecordFileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    VideoConfig getVideoConfig() {
        return videoConfig;
    }

    void setVideoConfig(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    /** Replaces the audio config of a source that records audio; a video-only source stays so. */
    void setAudioConfig(AudioConfig audioConfig) {
        if (this.audioConfig != null) {
            this.audioConfig = audioConfig;
        }
    }

    public String getPath() {
        return fileInfo == null ? null : fileInfo.getPath();
    }

    public long getFirstPtsUs() {
        return firstPtsUs;
    }

    public long getLastPtsUs() {
        return lastPtsUs;
    }

    /**
     * Creates the file and starts the encoders. In surface mode the screen is drawn into the
     * returned surface; otherwise it returns null and frames come through writeVideoFrame.
     */
    public synchronized Surface open() throws IOException {
        // setFileInfo must come first; without a path nothing is created and the caller gets an
        // IOException.
        String path = getPath();
        if (path == null) {
            throw new IOException("no output file");
        }
        boolean surfaceMode = videoConfig.recordMode == VideoConfig.RECORD_MODE_SURFACE;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, videoConfig.width, videoConfig.height);
        // In surface mode the encoder reads frames drawn into its surface; in buffer mode it takes
        // the YUV bytes that writeVideoFrame queues.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, surfaceMode
                ? MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        format.setInteger(MediaFormat.KEY_BIT_RATE, videoConfig.bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, videoConfig.frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, videoConfig.iFrameInterval);
        // Created before the codecs, so a codec failure in the try below still has a muxer for
        // close to release.
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            videoCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            videoCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec hands out an input surface only between configure and start.
            Surface surface = surfaceMode ? videoCodec.createInputSurface() : null;
            videoCodec.start();
            // With audio the muxer waits for both tracks; onStartResult clears this flag again if
            // the audio encoder fails to start.
            audioExpected = audioConfig != null;
            if (audioExpected) {
                audioStopped = new CountDownLatch(1);
                audioEncoder = new AudioEncoder(audioConfig, this);
                audioEncoder.start();
            }
            return surface;
        } catch (IOException | RuntimeException e) {
            // close releases the codecs and muxer created so far; its result is ignored, as the
            // muxer never started.
            close();
            // Runtime failures from the codec are wrapped so callers see a single exception type.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    /** One RGBA frame of width x height, scaled to the video size and encoded. */
    public synchronized void writeVideoFrame(byte[] rgba, int width, int height, long ptsNanos) {
        // Frames before open or after close, and buffers shorter than width × height × 4 bytes,
        // are ignored; a 1080 × 2400 frame needs at least 10 368 000 bytes.
        if (videoCodec == null || width <= 0 || height <= 0 || rgba.length < width * height * 4) {
            return;
        }
        try {
            int index = videoCodec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                // The encoder is behind; the frame is dropped rather than the engine held up.
                return;
            }
            // The conversion runs only once an input buffer is secured, so dropped frames cost no
            // conversion.
            byte[] frame = toI420(rgba, width, height);
            ByteBuffer input = videoCodec.getInputBuffer(index);
            input.clear();
            input.put(frame);
            // The codec takes microseconds: 33 333 333 ns becomes 33 333 µs.
            videoCodec.queueInputBuffer(index, 0, frame.length, ptsNanos / 1000, 0);
            // Draining after each frame frees output buffers so the encoder keeps accepting input.
            drainVideo(false);
        } catch (RuntimeException e) {
            AudioLogger.logException(TAG, e);
        }
    }

    /** 16-bit PCM for the audio track; dropped when this source records no audio. */
    public void writeAudio(int type, byte[] pcm, int length, long ptsNanos) {
        // Read once into a local, because close may clear the field between the check and the
        // call.
        AudioEncoder encoder = audioEncoder;
        if (encoder != null) {
            encoder.pushAudioData(type, pcm, length, 0, ptsNanos);
        }
    }

    /** Moves what the video encoder has ready into the file; at the end, waits for its last buffer. */
    public synchronized void drainVideo(boolean endOfStream) {
        if (videoCodec == null) {
            return;
        }
        int tries = 0;
        while (true) {
            int status = videoCodec.dequeueOutputBuffer(videoInfo, TIMEOUT_US);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Mid-recording a single empty poll ends the drain; at end of stream it keeps
                // polling until the end-of-stream buffer arrives or 50 empty polls pass.
                if (!endOfStream || ++tries >= EOS_TRIES) {
                    return;
                }
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The video track is added once; a later format change is ignored, since
                // MediaMuxer cannot take tracks after start.
                synchronized (muxLock) {
                    if (videoTrack < 0) {
                        videoTrack = muxer.addTrack(videoCodec.getOutputFormat());
                        startMuxerIfReady();
                    }
                }
            } else if (status >= 0) {
                ByteBuffer data = videoCodec.getOutputBuffer(status);
                if ((videoInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Carried by the track's format already.
                    videoInfo.size = 0;
                }
                // Empty buffers, including zeroed config buffers, are only released; the first
                // written sample fixes firstPtsUs and each one updates lastPtsUs.
                if (videoInfo.size > 0 && data != null) {
                    if (firstPtsUs < 0) {
                        firstPtsUs = videoInfo.presentationTimeUs;
                    }
                    lastPtsUs = videoInfo.presentationTimeUs;
                    writeSample(false, data, videoInfo);
                }
                // Released only after writeSample has written or copied the data, since the codec
                // reuses the buffer.
                videoCodec.releaseOutputBuffer(status, false);
                // The end-of-stream buffer is the last one, so the drain stops here even when its
                // size was zero.
                if ((videoInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Ends both tracks and finishes the file. True when the file holds a started mp4.
     */
    public boolean close() {
        // Video is finished under the object's monitor so no writeVideoFrame or drainVideo runs
        // against a codec being stopped.
        synchronized (this) {
            if (videoCodec != null) {
                try {
                    if (videoConfig.recordMode == VideoConfig.RECORD_MODE_SURFACE) {
                        // Surface input can only be ended through the codec; buffer input ends
                        // with an empty buffer flagged end of stream.
                        videoCodec.signalEndOfInputStream();
                    } else {
                        int index = videoCodec.dequeueInputBuffer(TIMEOUT_US);
                        if (index >= 0) {
                            // The end-of-stream buffer carries the last video time, or 0 when
                            // nothing was written; if no input buffer frees within 10 ms none is
                            // queued and the drain below stops after its 50 empty polls.
                            videoCodec.queueInputBuffer(index, 0, 0, lastPtsUs < 0 ? 0 : lastPtsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        }
                    }
                    drainVideo(true);
                    videoCodec.stop();
                } catch (RuntimeException e) {
                    AudioLogger.logException(TAG, e);
                }
                // Release runs even when stopping threw; clearing the field makes later writes and
                // a second close skip video.
                videoCodec.release();
                videoCodec = null;
            }
        }
        // Audio is stopped outside the object's monitor, so its callbacks, which need only
        // muxLock, can still write their last samples while close waits.
        AudioEncoder encoder = audioEncoder;
        if (encoder != null) {
            encoder.stop();
            try {
                // The wait is capped at two seconds; after it the muxer is finished whether or not
                // onStopped came.
                audioStopped.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            audioEncoder = null;
        }
        synchronized (muxLock) {
            if (muxer == null) {
                return false;
            }
            if (!muxerStarted && videoTrack >= 0) {
                // No audio came: the file keeps the video alone.
                audioExpected = false;
                startMuxerIfReady();
            }
            // A muxer that never started, because no video format arrived, makes close return
            // false.
            boolean ok = muxerStarted;
            try {
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (RuntimeException e) {
                AudioLogger.logException(TAG, e);
                ok = false;
            }
            muxer.release();
            muxer = null;
            muxerStarted = false;
            // Success needs a started, cleanly stopped muxer and a file present at the path.
            return ok && new File(getPath()).isFile();
        }
    }

    private void startMuxerIfReady() {
        // Starts only once: a video track is always required, an audio track only while
        // audioExpected is true.
        if (muxerStarted || videoTrack < 0 || (audioExpected && audioTrack < 0)) {
            return;
        }
        muxer.start();
        muxerStarted = true;
        // Samples queued before start are written first, in order, under the track index saved
        // when they were queued.
        for (Object[] sample : pending) {
            muxer.writeSampleData((Integer) sample[0], (ByteBuffer) sample[1], (MediaCodec.BufferInfo) sample[2]);
        }
        pending.clear();
    }

    /**
     * Reached from drainVideo for video and from onEncodedData for audio.
     */
    private void writeSample(boolean audio, ByteBuffer data, MediaCodec.BufferInfo info) {
        synchronized (muxLock) {
            if (muxer == null) {
                return;
            }
            if (muxerStarted) {
                muxer.writeSampleData(audio ? audioTrack : videoTrack, data, info);
            } else if (pending.size() < PENDING_LIMIT) {
                // The track index is known once the sample exists; the copy outlives the codec's buffer.
                ByteBuffer copy = ByteBuffer.allocate(info.size);
                // Narrowing the codec buffer to offset..offset+size copies exactly the sample;
                // offset 0 and size 4096 give a 4096-byte copy at position 0, which is why
                // copyInfo's offset is 0.
                data.position(info.offset);
                data.limit(info.offset + info.size);
                copy.put(data);
                copy.flip();
                MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
                copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
                pending.add(new Object[]{audio ? audioTrack : videoTrack, copy, copyInfo});
            }
        }
    }

    /**
     * Scales by nearest neighbour to the configured video size and writes planar I420: a Y plane
     * of w × h bytes, then U and V planes of w × h / 4 bytes each.
     */
    private byte[] toI420(byte[] rgba, int width, int height) {
        int w = videoConfig.width;
        int h = videoConfig.height;
        int size = w * h;
        // For 720 × 1280 the buffer is 921 600 + 460 800 = 1 382 400 bytes.
        if (yuv == null || yuv.length != size * 3 / 2) {
            yuv = new byte[size * 3 / 2];
        }
        for (int y = 0; y < h; y++) {
            // Source row for output row y; with height 2400 and h 1280, y = 640 reads row 640 ×
            // 2400 / 1280 = 1200.
            int sy = y * height / h;
            for (int x = 0; x < w; x++) {
                // Byte offset of the source pixel at four bytes per pixel, R, G and B first; the
                // fourth byte is never read.
                int p = (sy * width + x * width / w) * 4;
                int r = rgba[p] & 0xff;
                int g = rgba[p + 1] & 0xff;
                int b = rgba[p + 2] & 0xff;
                // Fixed-point BT.601 limited-range luma: white (255, 255, 255) gives ((220 × 255 +
                // 128) >> 8) + 16 = 235, and black gives 16.
                yuv[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma is taken once per 2 × 2 block from its top-left pixel, without averaging.
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int c = (y / 2) * (w / 2) + x / 2;
                    // U and V go at offsets size and size + size / 4; any grey, white included,
                    // gives ((0 + 128) >> 8) + 128 = 128 in both.
                    yuv[size + c] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[size + size / 4 + c] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    @Override
    public void onStartResult(AudioEncoder encoder, int result) {
        if (result != 0) {
            // The audio encoder failed to start: the file is written without an audio track.
            AudioLogger.e(TAG, "audio encoder start failed: " + result);
            // The muxer may already hold a video track and wait only for audio; with audioExpected
            // cleared it can start on video alone.
            synchronized (muxLock) {
                audioExpected = false;
                if (muxer != null) {
                    startMuxerIfReady();
                }
            }
        }
    }

    @Override
    public void onStopped(AudioEncoder encoder) {
        // Releases close from its two-second wait.
        audioStopped.countDown();
    }

    @Override
    public void onFormatChanged(AudioEncoder encoder, MediaFormat mediaFormat) {
        synchronized (muxLock) {
            // The audio track is added once, only before the muxer starts and only while audio is
            // still expected; a format arriving after a video-only start is ignored.
            if (muxer != null && audioTrack < 0 && !muxerStarted && audioExpected) {
                audioTrack = muxer.addTrack(mediaFormat);
                startMuxerIfReady();
            }
        }
    }

    @Override
    public void onEncodedData(AudioEncoder encoder, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        // Audio output that comes before the audio track is added is discarded.
        if (audioTrack >= 0) {
            writeSample(true, byteBuffer, bufferInfo);
        }
    }
}
