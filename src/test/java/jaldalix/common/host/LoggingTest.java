/*
 * Checks the log path behind ALogger and LogFacade. A line logged before the SDK's start is kept
 * and replayed once the start runs. Lines reach both the listener and the .alog files, level and
 * tag filters drop lines, and log files can be listed by time. App registers the listener and logs
 * its early line before calling super.onCreate, so both come before the start. The static latch
 * and byte count carry the listener's report from the app's start into the tests, and every test
 * waits for that report first.
 */
package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.common.host.api.GBApplication;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
// The SDK's start starts LogFacade once per class loader; instrumenting it gives this class a
// sandbox of its own, so the start it checks is the first one and runs with App.
@Config(application = LoggingTest.App.class, instrumentedPackages = "jaldalix.common.host.LogFacade")
public class LoggingTest {
    /**
     * Counted down once by the listener and shared by all tests, since the start runs once in this
     * sandbox.
     */
    static final CountDownLatch reported = new CountDownLatch(1);
    static final AtomicLong reportedBytes = new AtomicLong();

    /** The game's app with a listener and a line logged before the SDK's start starts the log. */
    public static class App extends GBApplication {
        @Override
        public void onCreate() {
            // Registered before super.onCreate so it is in place when the start runs; the byte
            // count it receives is kept for the first test.
            LogFacade.addListener(bytes -> {
                reportedBytes.set(bytes);
                reported.countDown();
            });
            ALogger.i("LogTest", "before start");
            super.onCreate();
        }
    }

    private static String logText() throws Exception {
        // Flushed first so buffered lines are in the files before they are read; every .alog file
        // in the directory is read and joined.
        LogFacade.flushAll();
        StringBuilder sb = new StringBuilder();
        for (File f : new File(LogFacade.config.getLogDir()).listFiles((d, n) -> n.endsWith(".alog"))) {
            sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    @Before
    public void awaitStartReport() throws Exception {
        // The start replays the early line on its own thread; the filters below must not race it.
        assertTrue(reported.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void linesReachListenerAndFile() throws Exception {
        // A count no longer than the early line's own text could not have included that line.
        assertTrue(reportedBytes.get() > "I/LogTest: before start".length());
        ALogger.i("LogTest", "after start");
        ALogger.e("LogTest", "failed", new IllegalStateException("boom"));
        String text = logText();
        assertTrue(text, text.contains("I/LogTest: before start"));
        assertTrue(text, text.contains("I/LogTest: after start"));
        // An error with a throwable is written as its message, a newline, and then the exception's
        // toString.
        assertTrue(text, text.contains("E/LogTest: failed\njava.lang.IllegalStateException: boom"));
    }

    @Test
    public void levelAndTagFiltersDrop() throws Exception {
        // 6 and 3 match android.util.Log's ERROR and DEBUG levels: at 6 the info line is dropped,
        // and at 3 debug passes again.
        LogFacade.setLevel(6);
        ALogger.i("LogTest", "info under error level");
        ALogger.e("LogTest", "error at error level");
        LogFacade.setLevel(3);
        // A filter tag drops that tag's lines even at error level while other tags pass; the empty
        // set afterwards turns the filter off for later tests.
        LogFacade.setFilterTags(Collections.singleton("Noisy"));
        ALogger.e("Noisy", "filtered tag");
        ALogger.d("LogTest", "open tag");
        LogFacade.setFilterTags(Collections.emptySet());
        String text = logText();
        assertFalse(text.contains("info under error level"));
        assertTrue(text.contains("error at error level"));
        assertFalse(text.contains("filtered tag"));
        assertTrue(text.contains("open tag"));
    }

    @Test
    public void listsLogFilesByTimeRange() throws Exception {
        File dir = new File(LogFacade.config.getLogDir());
        dir.mkdirs();
        for (String name : new String[]{"x-1000.alog", "x-2000.alog", "x-3000.alog", "x-2000.hot"}) {
            File f = new File(dir, name);
            f.createNewFile();
            // Each file's time is the number in its name, in seconds, set as its last-modified
            // time in ms; x-2000 gets 2,000,000 ms.
            f.setLastModified(Long.parseLong(name.replaceAll("\\D", "")) * 1000);
        }
        String mid = new File(dir, "x-2000.alog").getAbsolutePath();
        // Only x-2000.alog falls in 1500..2500 s; x-2000.hot has the right time but not the .alog
        // ending.
        assertEquals(List.of(mid), LogFacade.listLogFiles(dir.getPath(), "x-", 1500, 2500));
        // The 1000 s up to 2500 s.
        assertEquals(List.of(mid), LogFacade.listLogFilesByTime(2500, 1000));
    }
}
