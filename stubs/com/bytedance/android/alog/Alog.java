// Stand-in for the alog log engine (com.bytedance.android.alog, native, served by no registry): a
// builder for one named log, and the log itself, which keeps its lines in a memory buffer and
// appends them to <logDir>/<process>-<name>-<start ms>.alog when the buffer fills or on flush.
// Files roll over at the per-file size; the oldest go past the directory budget or the retention
// (days). Compression and encryption modes are accepted, but lines are written as plain text.
package com.bytedance.android.alog;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Alog {
    /** Echoes each line while the log is in debug mode (the console output). */
    public interface Printer {
        void println(int level, String tag, String msg);
    }

    public enum ae {SAFE}
    public enum ah {RAW}
    public enum af {LEGACY}
    public enum CompressMode {NONE, ZSTD}
    public enum SymmetricCryptMode {NONE, TEA_16}
    public enum AsymmetricCryptMode {NONE, EC_SECP256K1}

    private static volatile Printer printer;

    public static void setPrinter(Printer p) {
        printer = p;
    }

    public static class Builder {
        private final Context context;
        private String name = "default";
        private String logDir;
        private String cacheDir;
        private int level;
        private boolean debug;
        private int perFileSize = 2 << 20;
        private int maxDirSize = 20 << 20;
        private int retentionDays = 7;
        private int bufferSize = 65536;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setName(String n) { name = n; return this; }
        public Builder setLevel(int l) { level = l; return this; }
        public Builder setDebug(boolean d) { debug = d; return this; }
        public Builder setMaxDirSize(int size) { maxDirSize = size; return this; }
        public Builder setLogDir(String dir) { logDir = dir; return this; }
        public Builder setPerFileSize(int size) { perFileSize = size; return this; }
        public Builder setRetentionDays(int days) { retentionDays = days; return this; }
        public Builder setCacheDir(String dir) { cacheDir = dir; return this; }
        public Builder setBufferSize(int size) { bufferSize = size; return this; }
        // The second (mapped) buffer of the native engine; a memory buffer needs only one size.
        public Builder setMappedBufferSize(int size) { return this; }
        public Builder a(ae mode) { return this; }
        public Builder a(ah mode) { return this; }
        public Builder a(af mode) { return this; }
        public Builder setCompressMode(CompressMode mode) { return this; }
        public Builder setSymmetricCryptMode(SymmetricCryptMode mode) { return this; }
        public Builder setAsymmetricCryptMode(AsymmetricCryptMode mode) { return this; }
        public Builder setPublicKey(String publicKey) { return this; }

        /** The log, or null when its directory cannot be made. */
        public Alog build() {
            if (cacheDir != null) {
                new File(cacheDir).mkdirs();
            }
            File dir = new File(logDir);
            return dir.isDirectory() || dir.mkdirs() ? new Alog(this) : null;
        }
    }

    private final Builder cfg;
    private final String filePrefix;
    private final StringBuilder buffer = new StringBuilder();
    private File file;
    private int level;
    private boolean debug;
    private boolean closed;
    private long written;

    private Alog(Builder cfg) {
        this.cfg = cfg;
        this.level = cfg.level;
        this.debug = cfg.debug;
        String process = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        this.filePrefix = (process != null ? process : cfg.context.getPackageName()) + "-" + cfg.name + "-";
    }

    public void write(int lvl, String tag, String msg) {
        write(lvl, tag, msg, android.os.Process.myTid(), System.currentTimeMillis());
    }

    /** Writes one line stamped with the given thread and time (those of the original call). */
    public synchronized void write(int lvl, String tag, String msg, long threadId, long timeMs) {
        if (closed || lvl < level) {
            return;
        }
        String line = String.format(Locale.US, "%tF %<tT.%<tL %d %d %c/%s: %s%n", timeMs,
                android.os.Process.myPid(), threadId, "VDIWEA".charAt(Math.max(0, Math.min(lvl, 5))), tag, msg);
        buffer.append(line);
        written += line.getBytes(StandardCharsets.UTF_8).length;
        Printer p = printer;
        if (debug && p != null) {
            p.println(lvl, tag, msg);
        }
        if (buffer.length() >= cfg.bufferSize) {
            flush();
        }
    }

    public void v(String tag, String msg) { write(0, tag, msg); }
    public void d(String tag, String msg) { write(1, tag, msg); }
    public void i(String tag, String msg) { write(2, tag, msg); }
    public void w(String tag, String msg) { write(3, tag, msg); }
    public void e(String tag, String msg) { write(4, tag, msg); }

    public synchronized void setLevel(int l) {
        level = l;
    }

    public synchronized void setDebug(boolean d) {
        debug = d;
    }

    /** Flush: appends the buffered lines to the current file, then trims the directory. */
    public synchronized void flush() {
        if (buffer.length() == 0) {
            return;
        }
        File dir = new File(cfg.logDir);
        dir.mkdirs();
        if (file == null || !file.exists() || file.length() >= cfg.perFileSize) {
            file = new File(dir, filePrefix + System.currentTimeMillis() + ".alog");
        }
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(buffer.toString().getBytes(StandardCharsets.UTF_8));
            buffer.setLength(0);
        } catch (IOException e) {
            // The lines stay buffered and go out with the next flush.
            return;
        }
        trim(dir);
    }

    /** Flush all: this log has a single buffer. */
    public void flushAll() {
        flush();
    }

    /** Write policy: this engine has only one (buffered), so a change just flushes what is held. */
    public void setPolicy(int policy) {
        flush();
    }

    public synchronized void close() {
        flush();
        closed = true;
    }

    /** Bytes of the lines taken so far, buffered or on file. */
    public synchronized long getWrittenBytes() {
        return written;
    }

    /** Files of the log dir named with prefix (null: this log's) last written in the range ms up to cur. */
    public List<File> listFilesByTime(String prefix, long cur, long range) {
        return list(cfg.logDir, prefix != null ? prefix : filePrefix, cur - range, cur);
    }

    /** This log's files last written between start and end (ms). */
    public List<File> listFiles(long start, long end) {
        return list(cfg.logDir, filePrefix, start, end);
    }

    /** The .alog files in dir whose names start with prefix (any if null), last written in [start, end] ms. */
    public static List<File> list(String dir, String prefix, long start, long end) {
        List<File> result = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        for (File f : files == null ? new File[0] : files) {
            long t = f.lastModified();
            if (f.getName().endsWith(".alog") && (prefix == null || f.getName().startsWith(prefix)) && t >= start && t <= end) {
                result.add(f);
            }
        }
        return result;
    }

    // Deletes this log's closed files past the retention, then the oldest past the size budget.
    private void trim(File dir) {
        File[] files = dir.listFiles((d, n) -> n.startsWith(filePrefix) && n.endsWith(".alog"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        long cutoff = System.currentTimeMillis() - cfg.retentionDays * 86400000L;
        long total = 0;
        for (File f : files) {
            total += f.length();
            if (!f.equals(file) && (total > cfg.maxDirSize || f.lastModified() < cutoff)) {
                f.delete();
            }
        }
    }
}
