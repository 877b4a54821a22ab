/*
 * Checks how SegmentUtils adds up downloaded bytes and finds the first unread offset across
 * segments that were split and may overlap. The expected numbers show that bytes two segments both
 * cover count once, and that a segment with nothing written adds nothing.
 */
package com.ss.android.socialbase.downloader.segment;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** A running segment split in two, and its parts merged back into one byte count. */
public class SegmentUtilsTest {

    /**
     * Both offsets are absolute file positions, not counts within the segment; segment(200, 300,
     * 260, 260) has written up to byte 260.
     */
    private static Segment segment(long start, long end, long written, long read) {
        Segment segment = new Segment(start, end);
        segment.currentOffset = written;
        segment.currentOffsetRead = read;
        return segment;
    }

    @Test
    public void splitSegmentIsMergedWithoutCountingBytesTwice() {
        // [0, 300) got to 150 when its tail [200, 300) went to a second connection, now at 260.
        List<Segment> split = Arrays.asList(segment(0, 300, 150, 170), segment(200, 300, 260, 260));
        // The first part counts 0..150, which is 150, and the second counts 200..260, which is 60.
        assertEquals(150 + 60, SegmentUtils.getDownloadedBytes(split));
        // Reads run on from 0 up to 170; the second part starts past that.
        assertEquals(170, SegmentUtils.getFirstOffset(split));

        // The first part ran on into the second's range: shared bytes count once.
        List<Segment> overlapping = Arrays.asList(segment(0, 300, 230, 230), segment(200, 300, 260, 260));
        // The union of [0, 230) and [200, 260) is [0, 260), which gives 260 and not 230 + 60 =
        // 290.
        assertEquals(260, SegmentUtils.getDownloadedBytes(overlapping));
        assertEquals(260, SegmentUtils.getFirstOffset(overlapping));

        // A part with nothing yet between two with data adds nothing.
        List<Segment> gap = Arrays.asList(segment(0, 100, 40, 40), segment(100, 200, 100, 100), segment(200, 300, 250, 250));
        // 40 from the first part, 0 from the middle one because its written offset equals its
        // start, and 250 - 200 = 50 from the last.
        assertEquals(40 + 50, SegmentUtils.getDownloadedBytes(gap));
    }
}
