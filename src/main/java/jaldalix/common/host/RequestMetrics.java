/*
 * The fields are plain public longs with no checks, so any stage may write them, and a field never
 * written reads as zero.
 */
package jaldalix.common.host;

/**
 * Timings of one call, SystemClock.uptimeMillis() unless named wall (System.currentTimeMillis()).
 */
public class RequestMetrics {
    public long enqueueStart;
    public long executeStart;
    public long createRequestStart;
    public long createRequestEnd;
    public long chainStart;
    public long startWallTime;
    public long chainWallTime;
}
