/*
 * Thin wrappers over android.os.Trace, where end and endSection both close the innermost open
 * section.
 */
package jaldalix.optional.screenrecord;

import android.os.Trace;

/**
 * Systrace sections around the encoder's work. Sections nest, so an end closes the last begin;
 * the name only documents which one.
 */
public class TraceRecorder {
    public static void begin(String name) {
        Trace.beginSection(name);
    }

    public static void end(String name) {
        Trace.endSection();
    }

    public static void endSection(String name) {
        end(name);
    }
}
