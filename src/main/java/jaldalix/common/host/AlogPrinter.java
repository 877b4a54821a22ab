/*
 * Forwards each engine log line to logcat under the engine's tag, mapping the engine level to an
 * Android priority.
 */
package jaldalix.common.host;

import android.util.Log;

import com.bytedance.android.alog.Alog;

/**
 * Prints the lines the engine echoes in debug mode to logcat.
 */
public class AlogPrinter implements Alog.Printer {
    @Override
    public void println(int level, String tag, String msg) {
        // Engine levels start at VERBOSE = 0, Android priorities at VERBOSE = 2.
        Log.println(level + 2, tag, msg);
    }
}
