/*
 * Tracks the progress of one byte range and saves it to, and loads it from, JSON for resuming. The
 * read offset runs ahead of the write offset between a network read and its file write. Only the
 * write offset is stored, so a reload resumes from bytes actually in the file.
 */
package com.ss.android.socialbase.downloader.segment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A byte range [startOffset, endOffset) of a file, downloaded by its own request. currentOffsetRead
 * is how far bytes were read from the network, currentOffset how far they were written to the file.
 * endOffset -1: to the end of the response (length unknown).
 */
public class Segment {
    private final long startOffset;
    private final long endOffset;
    /**
     * Advanced by the segment's writer after each file write; package-visible so the download task
     * can move both offsets.
     */
    volatile long currentOffset;
    volatile long currentOffsetRead;

    public Segment(long startOffset, long endOffset) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.currentOffset = startOffset;
        this.currentOffsetRead = startOffset;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public long getCurrentOffset() {
        return currentOffset;
    }

    public long getCurrentOffsetRead() {
        return currentOffsetRead;
    }

    /**
     * Counts written bytes only, e.g. start 1000 and current 1500 give 500.
     */
    public long getDownloadBytes() {
        return currentOffset - startOffset;
    }

    public boolean isFinished() {
        // An open-ended segment (end -1) never reports finished; its end is only known when the
        // response stops.
        return endOffset >= 0 && currentOffset >= endOffset;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("start", startOffset).put("end", endOffset).put("current", currentOffset);
    }

    /** Only written bytes count after a reload: what was read but not written is read again. */
    public static Segment fromJson(JSONObject json) {
        // A missing end loads as -1, the open-ended form, a missing start as 0, and a missing
        // current as the start.
        Segment segment = new Segment(json.optLong("start"), json.optLong("end", -1));
        segment.currentOffset = json.optLong("current", segment.startOffset);
        segment.currentOffsetRead = segment.currentOffset;
        return segment;
    }
}
