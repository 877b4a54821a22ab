/*
 * Derives byte totals and offsets from a list of download segments, walked in list order. Both
 * methods rely on segments being ordered by start offset. getDownloadedBytes merges overlapping
 * segment ranges from start to current offset and sums them. getFirstOffset finds how far read
 * data reaches without a gap from offset zero.
 */
package com.ss.android.socialbase.downloader.segment;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class SegmentUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static long getDownloadedBytes(@NonNull List<Segment> segmentList) {
        // Robust hot-patch hook
        PatchProxyResult result = PatchProxy.proxy(new Object[]{segmentList}, null, changeQuickRedirect, true,
                "9cef5f1b3f4fc379a4e51dcf97aa27d1");
        if (result != null) {
            return (Long) result.result;
        }
        // A value of -1 means no range is open, and a range opens only at a segment with
        // downloaded bytes.
        long beginOffset = -1;
        long endOffset = -1;
        long length = 0;
        for (Segment segment : segmentList) {
            if (beginOffset == -1) {
                if (segment.getDownloadBytes() > 0) {
                    beginOffset = segment.getStartOffset();
                    endOffset = segment.getCurrentOffset();
                }
            } else {
                // A gap closes the open range and adds its length; e.g. open range 0..100, then a
                // segment starting at 150, adds 100.
                if (segment.getStartOffset() > endOffset) {
                    length += endOffset - beginOffset;
                    if (segment.getDownloadBytes() > 0) {
                        beginOffset = segment.getStartOffset();
                        endOffset = segment.getCurrentOffset();
                    } else {
                        // start a new range with the next segment that has data
                        beginOffset = -1;
                        endOffset = -1;
                    }
                } else {
                    // A segment starting inside or at the end of the open range extends it, so
                    // overlapping bytes count once; e.g. 0..100 then 80..200 becomes 0..200.
                    if (segment.getCurrentOffset() > endOffset) {
                        endOffset = segment.getCurrentOffset();
                    }
                }
            }
        }
        // An unopened or empty final range adds nothing.
        if (beginOffset < 0 || endOffset <= beginOffset) {
            return length;
        }
        length += endOffset - beginOffset;
        return length;
    }

    public static long getFirstOffset(@NonNull List<Segment> segmentList) {
        // Robust hot-patch hook
        PatchProxyResult result = PatchProxy.proxy(new Object[]{segmentList}, null, changeQuickRedirect, true,
                "d9839ca3ce1809a3cdc0b48da5eb4f84");
        if (result != null) {
            return (Long) result.result;
        }
        // Each segment starting at or before the reached offset may push it to that segment's read
        // offset. e.g. starts 0 (read to 100) and 100 (read to 250) give 250, and a later segment
        // starting at 300 ends the scan.
        long firstOffset = 0;
        for (Segment segment : segmentList) {
            if (segment.getStartOffset() <= firstOffset) {
                if (segment.getCurrentOffsetRead() > firstOffset) {
                    firstOffset = segment.getCurrentOffsetRead();
                }
            } else {
                break;
            }
        }
        return firstOffset;
    }
}
