/*
 * Static facade over a single Alog held in a volatile field. Each method reads that field once
 * into a local and acts on it, so an init running at the same time cannot swap the engine
 * mid-call. A write goes one of three ways, checked in this order: closed, not started, running.
 * Counters track characters dropped after close, lines handed to the Alog and flush calls.
 * getStats and getStatus report these counters together with the engine's own written-byte count.
 */
package jaldalix.common.host;

import android.util.Log;

import com.bytedance.android.alog.Alog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The default log behind LogFacade: one Alog, set by init. Levels are engine levels (Android
 * priority - 2). Before init, or when the Alog could not be built, lines go to android.util.Log;
 * after close they are dropped and counted.
 */
public class LogEngine {
    private static volatile Alog alog;
    private static volatile boolean closed;
    private static final AtomicLong queued = new AtomicLong();
    private static final AtomicLong dropped = new AtomicLong();
    private static final AtomicLong flushes = new AtomicLong();

    public static void init(Alog engine) {
        alog = engine;
    }

    public static void log(int level, String tag, String msg) {
        writeTimed(level, tag, msg, android.os.Process.myTid(), System.currentTimeMillis());
    }

    /**
     * Engine levels 0 to 4 map to Android priorities 2 to 6, VERBOSE to ERROR, through the +2 in
     * writeTimed.
     */
    public static void v(String tag, String msg) { log(0, tag, msg); }
    public static void d(String tag, String msg) { log(1, tag, msg); }
    public static void i(String tag, String msg) { log(2, tag, msg); }
    public static void w(String tag, String msg) { log(3, tag, msg); }
    public static void e(String tag, String msg) { log(4, tag, msg); }

    /** Writes with the thread id and time of the original call, for lines written later. */
    public static void writeTimed(int level, String tag, String msg, long threadId, long timestampMs) {
        Alog engine = alog;
        // closed is checked first, so after close a line never reaches the Alog or logcat, even
        // though alog stays set.
        if (closed) {
            // This counts characters of the message, not encoded bytes, and counts nothing for a
            // null message; a 10-character line adds 10.
            dropped.addAndGet(msg == null ? 0 : msg.length());
        } else if (engine == null) {
            // Before init the line goes to logcat, where threadId and timestampMs are not used.
            Log.println(level + 2, tag, msg);
        } else {
            // The counter rises before the write, so a line the Alog then fails on is still
            // counted as queued.
            queued.incrementAndGet();
            engine.write(level, tag, msg, threadId, timestampMs);
        }
    }

    public static void setLevel(int level) {
        Alog engine = alog;
        // Before init, settings are ignored and are not remembered for the engine set later.
        if (engine != null) {
            engine.setLevel(level);
        }
    }

    public static void setDebug(boolean debug) {
        Alog engine = alog;
        if (engine != null) {
            engine.setDebug(debug);
        }
    }

    public static void flush() {
        Alog engine = alog;
        if (engine != null) {
            flushes.incrementAndGet();
            engine.flush();
        }
    }

    public static void flushAll() {
        Alog engine = alog;
        if (engine != null) {
            flushes.incrementAndGet();
            engine.flushAll();
        }
    }

    public static void setPolicy(int policy) {
        Alog engine = alog;
        if (engine != null) {
            engine.setPolicy(policy);
        }
    }

    public static void close() {
        // Set before the engine closes, so that writes starting after this line are dropped
        // instead of handed to the Alog.
        closed = true;
        Alog engine = alog;
        if (engine != null) {
            engine.close();
        }
    }

    public static long getWrittenBytes() {
        Alog engine = alog;
        // Zero before init, since only the Alog knows what it wrote.
        return engine == null ? 0 : engine.getWrittenBytes();
    }

    public static long getDroppedBytes() {
        return dropped.get();
    }

    /** Lines handed to the Alog so far. */
    public static long getQueuedCount() {
        return queued.get();
    }

    public static long getFlushCount() {
        return flushes.get();
    }

    public static HashMap<String, String> getStats() {
        HashMap<String, String> stats = new HashMap<>();
        stats.put("written", String.valueOf(getWrittenBytes()));
        stats.put("dropped", String.valueOf(getDroppedBytes()));
        stats.put("queued", String.valueOf(getQueuedCount()));
        stats.put("flushes", String.valueOf(getFlushCount()));
        return stats;
    }

    public static String getStatus() {
        // The status word is followed by the stats map, for example "not started {dropped=0,
        // ...}", in HashMap order, which is not fixed.
        return (closed ? "closed " : alog == null ? "not started " : "running ") + getStats();
    }

    /**
     * The log files in logDir (null: the facade's log dir, where every named log writes too) whose
     * names start with prefix (null: any), last written between startMs and endMs.
     */
    public static List<File> getLogFiles(String logDir, String prefix, long startMs, long endMs) {
        // A null logDir reads LogFacade.config, so that case needs LogFacade already started.
        return Alog.list(logDir != null ? logDir : LogFacade.config.getLogDir(), prefix, startMs, endMs);
    }
}
