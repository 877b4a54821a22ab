/*
 * run probes the server, prepares segments, then submits each unfinished segment's fetch to the
 * executor and waits for all of them before settling the final status. pause, cancel and the first
 * failure set flags read between reads, and they disconnect every open connection so blocked reads
 * end. Progress is recomputed from all segments after each buffer and reported through Host. onEnd
 * is called exactly once, at the end of run.
 */
package com.ss.android.socialbase.downloader.segment;

import android.support.annotation.NonNull;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadTTNetException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Runs one download over HTTP: asks for the length, checks the free space, splits the file into
 * segments fetched in parallel by range requests (a server without ranges gets one request), and
 * writes every segment's buffers into the one file through a shared writer. Pause and cancel stop
 * it between reads; the segments left are what a resume continues from.
 */
public class SegmentDownloadTask implements Runnable {
    /**
     * Upper bound on parallel segments; the actual count also depends on MIN_SEGMENT_SIZE.
     */
    private static final int MAX_SEGMENTS = 3;
    /**
     * Files under twice this size get one segment, e.g. 400 KB: 400 / 256 rounds down to 1.
     */
    private static final long MIN_SEGMENT_SIZE = 256 * 1024;
    /**
     * Used for both the connect and the read timeout of every request.
     */
    private static final int TIMEOUT_MS = 15000;

    /** Where the task reports; onEnd comes once, with the final status set on the info. */
    public interface Host {
        void onProgress(DownloadInfo info);

        void onEnd(DownloadInfo info);
    }

    private final DownloadInfo info;
    private final Host host;
    private final ExecutorService executor;
    /**
     * Every open request, so pause, cancel and fail can disconnect them from another thread;
     * copy-on-write lets that iteration run while fetches add and remove.
     */
    private final List<HttpURLConnection> connections = new CopyOnWriteArrayList<>();
    private volatile boolean paused;
    private volatile boolean canceled;
    /**
     * First failure wins (see fail); once set, stopped() is true and every segment loop ends.
     */
    private volatile BaseException error;

    public SegmentDownloadTask(DownloadInfo info, Host host, ExecutorService executor) {
        this.info = info;
        this.host = host;
        this.executor = executor;
    }

    /**
     * paused is set before disconnecting, so the IOExceptions that the disconnect causes in
     * blocked reads are not recorded as errors by fetch.
     */
    public void pause() {
        paused = true;
        disconnectAll();
    }

    /**
     * Same order as pause; run reports CANCELED, which takes precedence over pause and error.
     */
    public void cancel() {
        canceled = true;
        disconnectAll();
    }

    private void disconnectAll() {
        for (HttpURLConnection connection : connections) {
            connection.disconnect();
        }
    }

    /**
     * Checked before each read and in open, so a stop seen there ends a segment without another
     * read.
     */
    private boolean stopped() {
        return paused || canceled || error != null;
    }

    @Override
    public void run() {
        long begin = System.currentTimeMillis();
        RandomAccessFile file = null;
        try {
            // Runs before the file is opened; its exceptions end the run as FAILED.
            prepareSegments();
            File target = new File(info.getTargetFilePath());
            target.getParentFile().mkdirs();
            // "rw" keeps existing content, which resumed segments rely on; prepareSegments deletes
            // the file when it starts from scratch.
            file = new RandomAccessFile(target, "rw");
            final RandomAccessFile shared = file;
            // One writer for all segments: each buffer arrives tagged with its segment's output.
            IOutput writer = new IOutput() {
                @Override
                public void write(@NonNull Buffer buffer) {
                    // Locks the shared file so one segment's seek and write are never interleaved
                    // with another segment's.
                    synchronized (shared) {
                        buffer.output.write(buffer);
                    }
                }
            };
            List<Future<?>> futures = new ArrayList<>();
            // Iterates a copy of the list; finished segments kept from an earlier run are skipped.
            for (final Segment segment : new ArrayList<>(info.getSegments())) {
                if (!segment.isFinished()) {
                    // Per Buffer's doc, OutputStub sets each buffer's output, here this segment's
                    // SegmentOutput, before the shared writer calls it.
                    final IOutput out = new OutputStub(writer, new SegmentOutput(shared, segment));
                    futures.add(executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            fetch(segment, out);
                        }
                    }));
                }
            }
            for (Future<?> future : futures) {
                // Waits for every segment; fetch records its own HTTP and I/O failures, so only
                // other exceptions arrive here wrapped and become an IO error.
                future.get();
            }
            // Covers a clean end that left a bounded segment short; open-ended segments count as
            // complete once their response ends.
            if (!stopped() && !complete()) {
                error = new BaseException(BaseException.IO, "download ended at " + info.getCurBytes() + " of " + info.getTotalBytes());
            }
        } catch (BaseException e) {
            error = e;
        } catch (Exception e) {
            error = new BaseException(BaseException.IO, e);
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
            // Time is added even when paused or failed, so it accumulates across resumes.
            info.addDownloadTime(System.currentTimeMillis() - begin);
        }
        // Recomputed from written bytes after all writers have stopped, so the final count matches
        // what is in the file.
        info.setCurBytes(SegmentUtils.getDownloadedBytes(info.getSegments()));
        // Cleared first so only a FAILED end keeps an exception; the checks go cancel, pause,
        // error, so a requested stop is reported even if a failure happened alongside it.
        info.setFailedException(null);
        if (canceled) {
            info.setStatus(DownloadStatus.CANCELED);
        } else if (paused) {
            info.setStatus(DownloadStatus.PAUSED);
        } else if (error != null) {
            info.setFailedException(error);
            info.setStatus(DownloadStatus.FAILED);
        } else {
            info.setStatus(DownloadStatus.SUCCESSED);
        }
        host.onEnd(info);
    }

    private boolean complete() {
        for (Segment segment : info.getSegments()) {
            if (segment.getEndOffset() >= 0 && !segment.isFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the first byte only: a 206 answer gives the length and shows ranges work. Segments
     * kept from an earlier run are reused only when the length is the same and ranges work.
     */
    private void prepareSegments() throws BaseException, IOException {
        // open(0, 0) sends "Range: bytes=0-0"; a server that ignores it answers 200 with the whole
        // body, whose Content-Length then serves as the total.
        HttpURLConnection connection = open(0, 0);
        long total;
        boolean ranges;
        try {
            int code = connection.getResponseCode();
            checkCode(code);
            ranges = code == HttpURLConnection.HTTP_PARTIAL;
            String contentRange = connection.getHeaderField("Content-Range");
            // From a Content-Range such as "bytes 0-0/5000" the part after the last slash is the
            // total, 5000; otherwise the Content-Length is used, -1 when unknown.
            total = ranges && contentRange != null && contentRange.contains("/")
                    ? Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim())
                    : connection.getContentLengthLong();
        } finally {
            // Removed before disconnecting so the probe is not left in the list that pause and
            // cancel walk.
            connections.remove(connection);
            connection.disconnect();
        }
        List<Segment> segments = info.getSegments();
        // Saved segments only fit the same file length served with ranges; in any other case
        // progress starts over.
        if (!ranges || total <= 0 || total != info.getTotalBytes()) {
            segments.clear();
        }
        info.setTotalBytes(total);
        if (segments.isEmpty()) {
            // Starting over also drops the old file, so stale bytes from an earlier, longer file
            // don't remain past the new end.
            new File(info.getTargetFilePath()).delete();
            // Example: total 1,000,000 gives 1,000,000 / 262,144 = 3 segments of 333,333 bytes,
            // the last ending at 1,000,000 so it also takes the remainder; no ranges or an unknown
            // total gives one segment.
            int count = ranges && total > 0 ? (int) Math.max(1, Math.min(MAX_SEGMENTS, total / MIN_SEGMENT_SIZE)) : 1;
            long size = total > 0 ? total / count : -1;
            for (int i = 0; i < count; i++) {
                // Without a known total, size is -1 and the single segment is [0, -1), open-ended.
                segments.add(new Segment(i * Math.max(size, 0), i == count - 1 ? (total > 0 ? total : -1) : (i + 1) * size));
            }
        }
        // Only missing bytes must fit, e.g. a 10 MB total with 4 MB written needs 6 MB; with an
        // unknown total the check is skipped.
        long needed = total - SegmentUtils.getDownloadedBytes(segments);
        long available = DownloadUtils.getAvailableSpaceBytes(info.getSavePath());
        if (total > 0 && needed > available) {
            throw new BaseException(BaseException.NO_SPACE, "no space left: " + needed + " bytes needed, " + available + " available");
        }
        // total - needed is the already written byte count, so the first progress report reflects
        // resumed segments.
        info.setCurBytes(total - needed);
        host.onProgress(info);
    }

    /** A request for [from, to] (to -1: to the end); from 0 and to -1 sends no range at all. */
    private HttpURLConnection open(long from, long to) throws IOException {
        // Each call opens a new connection with the download's own headers and registers it so a
        // stop can disconnect it.
        HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (info.getHeaders() != null) {
            Iterator<String> keys = info.getHeaders().keys();
            while (keys.hasNext()) {
                String key = keys.next();
                connection.setRequestProperty(key, info.getHeaders().optString(key));
            }
        }
        // Example: from 500 and to 999 send bytes=500-999; from 500 and to -1 send bytes=500-, an
        // open range.
        if (from > 0 || to >= 0) {
            connection.setRequestProperty("Range", "bytes=" + from + "-" + (to >= 0 ? to : ""));
        }
        connections.add(connection);
        // A stop that arrived while this connection was being set up missed it in disconnectAll,
        // so it is disconnected here instead.
        if (stopped()) {
            connection.disconnect();
        }
        return connection;
    }

    private void checkCode(int code) throws BaseException {
        // Codes of 400 and above fail the download, with the request line and code kept as the
        // request log; codes below 400 pass.
        if (code >= 400) {
            throw new DownloadTTNetException(BaseException.HTTP_STATUS, "http status " + code)
                    .setRequestLog("GET " + info.getUrl() + " -> " + code);
        }
    }

    /**
     * Downloads one segment from its write offset onward, feeding each read to out, and records
     * any failure through fail so the other segments stop too.
     */
    private void fetch(Segment segment, IOutput out) {
        HttpURLConnection connection = null;
        try {
            long end = segment.getEndOffset();
            // A single segment of unknown length cannot be continued: it starts over.
            if (end < 0 && segment.getCurrentOffset() > 0) {
                segment.currentOffset = segment.currentOffsetRead = segment.getStartOffset();
            }
            // Bytes read but not written earlier are read again, as fromJson does after a reload.
            segment.currentOffsetRead = segment.getCurrentOffset();
            // The Range end is inclusive, hence end - 1: segment [0, 333333) asks for
            // bytes=0-333332.
            connection = open(segment.getCurrentOffset(), end >= 0 ? end - 1 : -1);
            int code = connection.getResponseCode();
            checkCode(code);
            if (segment.getCurrentOffset() > 0 && code != HttpURLConnection.HTTP_PARTIAL) {
                // The whole body would land at this segment's offset.
                throw new BaseException(BaseException.IO, "range request answered with " + code);
            }
            InputStream in = connection.getInputStream();
            Buffer buffer = new Buffer(8192);
            while (!stopped() && (end < 0 || segment.currentOffsetRead < end)) {
                // Caps each read at the bytes left, e.g. 100 left allows at most 100, so no byte
                // past end is ever written, even when the server sends more.
                int max = end < 0 ? buffer.data.length : (int) Math.min(buffer.data.length, end - segment.currentOffsetRead);
                int read = in.read(buffer.data, 0, max);
                if (read < 0) {
                    break;
                }
                buffer.size = read;
                segment.currentOffsetRead += read;
                // currentOffsetRead moves before the write and currentOffset after it, so the gap
                // between them is the bytes in flight.
                out.write(buffer);
                // Sums all segments, so each parallel fetch reports the total progress.
                info.setCurBytes(SegmentUtils.getDownloadedBytes(info.getSegments()));
                host.onProgress(info);
            }
            // A short response on a bounded segment is an error; an open-ended one simply ends at
            // end of stream.
            if (!stopped() && end >= 0 && segment.getCurrentOffset() < end) {
                throw new IOException("connection closed at byte " + segment.getCurrentOffset() + " of a segment ending at " + end);
            }
        } catch (BaseException e) {
            fail(e);
        } catch (IOException e) {
            // IOExceptions caused by pause or cancel disconnecting the connection are not errors.
            if (!paused && !canceled) {
                fail(new BaseException(BaseException.IO, e));
            }
        } finally {
            if (connection != null) {
                connections.remove(connection);
                connection.disconnect();
            }
        }
    }

    /**
     * Synchronized so only the first of concurrent failures is kept; disconnecting then stops the
     * other segments' reads.
     */
    private synchronized void fail(BaseException e) {
        if (error == null) {
            error = e;
            disconnectAll();
        }
    }

    /** Writes a segment's buffers at its own offset of the file. */
    private class SegmentOutput implements IOutput {
        private final RandomAccessFile file;
        private final Segment segment;

        SegmentOutput(RandomAccessFile file, Segment segment) {
            this.file = file;
            this.segment = segment;
        }

        @Override
        public void write(@NonNull Buffer buffer) {
            try {
                // Seeks to the write offset every time because other segments move the shared file
                // pointer between writes; the caller holds the file's lock.
                file.seek(segment.getCurrentOffset());
                file.write(buffer.data, 0, buffer.size);
                // Advanced only after a successful write, so a failed write leaves the offset at
                // the last byte written.
                segment.currentOffset += buffer.size;
            } catch (IOException e) {
                fail(new BaseException(BaseException.IO, e));
            }
        }
    }
}
