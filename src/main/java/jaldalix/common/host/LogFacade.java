/*
 * Routes the app's log calls through level and tag filters to Alog loggers, and sets up those
 * loggers once from a LogConfig. Each public log method checks shouldLog and then chooses a
 * target. Off the main thread it writes straight to LogEngine. On the main thread it writes to a
 * separate main-thread Alog if one was built, or wraps the call in a pooled LogEvent and posts it
 * to a HandlerThread, which formats and writes it with the caller's thread id and time. Until init
 * runs there is neither a delegate nor a main Alog, so every call goes straight to LogEngine.
 * After init, a one-shot task writes entries queued before init, reports written bytes to
 * listeners and deletes leftover cache and hot files about 15 seconds later.
 */
package jaldalix.common.host;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.android.alog.Alog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.LogFormatter.Type;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * All state is static, so every caller in the process shares one level, one tag filter, one
 * delegate thread and one set of engines.
 */
public class LogFacade {
    /**
     * What code on the delegate handler: a write carries a LogEvent in obj, while a flush carries
     * nothing and flushes LogEngine.
     */
    private static final int MSG_WRITE = 1;
    private static final int MSG_FLUSH = 2;
    /**
     * Hot-patch hook. Each method first asks PatchProxy, and a non-null result replaces the method
     * body, which is then skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of log entries recorded before init. init drains it once and calls onDrained after
     * those entries are written.
     */
    private static volatile LogCallback callback;
    /**
     * Lowest Android priority that passes shouldLog. The default of 3 equals Log.DEBUG, so VERBOSE
     * (2) is dropped until setLevel or init lowers it.
     */
    private static int level = 3;
    /**
     * Set as the last step of a successful init. createLogger reads it to decide whether it must
     * install the printer itself.
     */
    private static volatile boolean initialized;
    /**
     * Read by init and createLogger when they build engines, so a setDebug call made before them
     * carries into the new loggers.
     */
    private static volatile boolean debugEnabled;
    /**
     * Tags whose records are dropped at any level; null means no filter. It is replaced as a whole
     * by setFilterTags, never edited in place.
     */
    private static volatile Set<String> filterTags;
    // This list and alogRefs are copy-on-write: addListener and createLogger may add to them
    // while another thread iterates them.
    private static volatile List<LogListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Config from the latest init call. createLogger and cleanHotFiles take their log and cache
     * dirs from it once it is non-null.
     */
    public static LogConfig config;
    /**
     * Optional scheduler for init's background cleanup. It must be set before init, because init
     * reads it only while scheduling that cleanup.
     */
    private static ScheduledExecutorService executor = null;
    /**
     * Built only when main-thread delegation is off, so in the shown code mainAlog and
     * delegateHandler are never both non-null.
     */
    private static Alog mainAlog = null;
    /**
     * Named loggers from createLogger, held weakly so the facade can flush them and set their
     * policy without keeping them alive.
     */
    private static List<WeakReference<Alog>> alogRefs = new CopyOnWriteArrayList<>();
    /**
     * Thread and handler exist only when the config asks for delegation in the main process.
     * release and destroy reset both to null.
     */
    private static HandlerThread delegateThread;
    private static Handler delegateHandler;
    /**
     * Tid of the thread that first calls logInternal, which is the main thread because only
     * main-thread branches reach it. -1 until then.
     */
    private static long threadId = -1;
    /**
     * Guarded by startLock inside init, so only one init call gets past that check; start reads it
     * without the lock, as a quick early exit.
     */
    private static boolean started = false;
    private static Object startLock = new Object();

    /**
     * Stores the tid once, so later delegated events reuse it without another system call.
     */
    private static void recordThreadId() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "45c7ed3e2dc24e80f6c33b5e31a4b710") == null) {
            if (threadId == -1) {
                threadId = android.os.Process.myTid();
            }
        }
    }

    /**
     * Delegates a plain string record. A null type tells writeEvent to write msg as it is.
     */
    private static void logMessage(int logLevel, String tag, String message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(logLevel), tag, message}, null, changeQuickRedirect, true, "2a8e6ac68347ec4441296a04ae69d7fd") == null) {
            logInternal(logLevel, tag, message, null, null, null);
        }
    }

    /**
     * Logs a throwable rendered by LogFormatter. The routing is the same in every typed method
     * below: the record goes to the delegate only on the main thread with a delegate present;
     * otherwise it is formatted here and written to mainAlog on the main thread, or to LogEngine
     * elsewhere.
     */
    public static void logThrowable(int logLevel, String tag, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(logLevel), tag, throwable}, null, changeQuickRedirect, true, "b1127d25252923a284e7b076edde4302") != null) {
            return;
        }
        if (shouldLog(logLevel, tag)) {
            boolean isMain = ThreadUtils.isMainThread();
            // True unless this is the main thread and a delegate exists; in that case formatting
            // is left to the delegate thread.
            if (!isMain || delegateHandler == null) {
                int engineLevel = toEngineLevel(logLevel);
                String formatted = LogFormatter.format(Type.THROWABLE, throwable);
                // A worker thread always writes to LogEngine, even when mainAlog exists, so the
                // main Alog only ever receives main-thread records.
                if (mainAlog == null || !isMain) {
                    LogEngine.log(engineLevel, tag, formatted);
                } else {
                    mainAlog.write(engineLevel, tag, formatted);
                }
            } else {
                // The raw throwable travels as payload, and writeEvent formats it on the delegate
                // thread.
                logInternal(logLevel, tag, null, null, Type.THROWABLE, throwable);
            }
        }
    }

    /**
     * Formats a stack trace array, routed the same way as logThrowable.
     */
    public static void logStackTrace(int logLevel, String tag, StackTraceElement[] elements) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(logLevel), tag, elements}, null, changeQuickRedirect, true, "1550028ba102da9f9bdb36c3950c65ec") == null) {
            if (shouldLog(logLevel, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    int engineLevel = toEngineLevel(logLevel);
                    String formatted = LogFormatter.format(Type.STACKTRACE, elements);
                    if (mainAlog == null || !isMain) {
                        LogEngine.log(engineLevel, tag, formatted);
                    } else {
                        mainAlog.write(engineLevel, tag, formatted);
                    }
                } else {
                    logInternal(logLevel, tag, null, null, Type.STACKTRACE, elements);
                }
            }
        }
    }

    /**
     * Formats an Intent, routed the same way as logThrowable. On the delegated path the Intent
     * object itself is queued, not a snapshot of it.
     */
    public static void logIntent(int logLevel, String tag, Intent intent) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(logLevel), tag, intent}, null, changeQuickRedirect, true, "abdca3e6b48f95b16afe3d8b936db6d5") == null) {
            if (shouldLog(logLevel, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    int engineLevel = toEngineLevel(logLevel);
                    String formatted = LogFormatter.format(Type.INTENT, intent);
                    if (mainAlog == null || !isMain) {
                        LogEngine.log(engineLevel, tag, formatted);
                    } else {
                        mainAlog.write(engineLevel, tag, formatted);
                    }
                } else {
                    logInternal(logLevel, tag, null, null, Type.INTENT, intent);
                }
            }
        }
    }

    /**
     * Formats a Bundle, routed the same way as logThrowable. On the delegated path the Bundle
     * itself is queued, and it is read later on the delegate thread.
     */
    public static void logBundle(int logLevel, String tag, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(logLevel), tag, bundle}, null, changeQuickRedirect, true, "b8e6addeb9cc84b0b4d7a2406e69fddb") == null) {
            if (shouldLog(logLevel, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    int engineLevel = toEngineLevel(logLevel);
                    String formatted = LogFormatter.format(Type.BUNDLE, bundle);
                    if (mainAlog == null || !isMain) {
                        LogEngine.log(engineLevel, tag, formatted);
                    } else {
                        mainAlog.write(engineLevel, tag, formatted);
                    }
                } else {
                    logInternal(logLevel, tag, null, null, Type.BUNDLE, bundle);
                }
            }
        }
    }

    /**
     * Formats a Thread's details, routed the same way as logThrowable.
     */
    public static void logThread(int logLevel, String tag, Thread thread) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(logLevel), tag, thread}, null, changeQuickRedirect, true, "250d335a1a82a93e1f75380ce7d65c46") == null) {
            if (shouldLog(logLevel, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    int engineLevel = toEngineLevel(logLevel);
                    String formatted = LogFormatter.format(Type.THREAD, thread);
                    if (mainAlog == null || !isMain) {
                        LogEngine.log(engineLevel, tag, formatted);
                    } else {
                        mainAlog.write(engineLevel, tag, formatted);
                    }
                } else {
                    logInternal(logLevel, tag, null, null, Type.THREAD, thread);
                }
            }
        }
    }

    /**
     * On the delegated path the JSON text goes in msg, not payload, because writeEvent reads msg
     * for the JSON and BORDER types.
     */
    public static void logJson(int logLevel, String tag, String json) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(logLevel), tag, json}, null, changeQuickRedirect, true, "6177b872553ad5cbe9a55b833ec2b8b1") == null) {
            if (shouldLog(logLevel, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    int engineLevel = toEngineLevel(logLevel);
                    String formatted = LogFormatter.format(Type.JSON, json);
                    if (mainAlog == null || !isMain) {
                        LogEngine.log(engineLevel, tag, formatted);
                    } else {
                        mainAlog.write(engineLevel, tag, formatted);
                    }
                } else {
                    logInternal(logLevel, tag, json, null, Type.JSON, null);
                }
            }
        }
    }

    /**
     * Wraps the message in LogFormatter's border layout. Like JSON, the delegated text travels in
     * msg.
     */
    public static void logBorder(int logLevel, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(logLevel), tag, msg}, null, changeQuickRedirect, true, "b7ee1326247296525c111576668f26db") == null) {
            if (shouldLog(logLevel, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    int engineLevel = toEngineLevel(logLevel);
                    String formatted = LogFormatter.format(Type.BORDER, msg);
                    if (mainAlog == null || !isMain) {
                        LogEngine.log(engineLevel, tag, formatted);
                    } else {
                        mainAlog.write(engineLevel, tag, formatted);
                    }
                } else {
                    logInternal(logLevel, tag, msg, null, Type.BORDER, null);
                }
            }
        }
    }

    /**
     * Has no effect. Tags are dropped through setFilterTags.
     */
    @Deprecated
    public static void ignoreTag(String tag) {
    }

    /**
     * ERROR-level string record. The direct paths call the engine's e method, while the delegated
     * path goes through logMessage and writeEvent.
     */
    public static void error(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "dcfb53e855095d22b6f56f882c072efd") == null) {
            if (shouldLog(Log.ERROR, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    if (mainAlog == null || !isMain) {
                        LogEngine.e(tag, msg);
                    } else {
                        mainAlog.e(tag, msg);
                    }
                } else {
                    logMessage(Log.ERROR, tag, msg);
                }
            }
        }
    }

    /**
     * Writes the throwable's stack trace as the message text at ERROR.
     */
    public static void errorThrowable(String tag, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, throwable}, null, changeQuickRedirect, true, "c7f659a24ebfa6adfb2b477d3c73af12") == null) {
            if (shouldLog(Log.ERROR, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    // Built on the calling thread, only on the direct path. The delegated path
                    // queues the throwable and builds the text in writeEvent.
                    String stackTraceString = ExceptionUtils.getStackTraceString(throwable);
                    if (mainAlog == null || !isMain) {
                        LogEngine.e(tag, stackTraceString);
                    } else {
                        mainAlog.e(tag, stackTraceString);
                    }
                } else {
                    logInternal(Log.ERROR, tag, null, throwable, null, null);
                }
            }
        }
    }

    /**
     * Writes the message, a newline and then the stack trace, at ERROR.
     */
    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, msg, throwable}, null, changeQuickRedirect, true, "623509c9e008e9be223634cac4ebd855") == null) {
            if (shouldLog(Log.ERROR, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    // For example, msg "load failed" gives "load failed\n" followed by the trace
                    // lines.
                    String finalMsg = msg + "\n" + ExceptionUtils.getStackTraceString(throwable);
                    if (mainAlog == null || !isMain) {
                        LogEngine.e(tag, finalMsg);
                    } else {
                        mainAlog.e(tag, finalMsg);
                    }
                } else {
                    logInternal(Log.ERROR, tag, msg, throwable, null, null);
                }
            }
        }
    }

    /**
     * WARN-level string record, routed the same way as error.
     */
    public static void warn(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "2fcf52ab7a2cc37785446c1a5e9a03c2") == null) {
            if (shouldLog(Log.WARN, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    if (mainAlog == null || !isMain) {
                        LogEngine.w(tag, msg);
                    } else {
                        mainAlog.w(tag, msg);
                    }
                } else {
                    logMessage(Log.WARN, tag, msg);
                }
            }
        }
    }

    /**
     * Stack trace only, at WARN. The delegated path carries the throwable with a null msg.
     */
    public static void warnThrowable(String tag, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, throwable}, null, changeQuickRedirect, true, "79d011ba8c86d0b234769be311bfdce9") == null) {
            if (shouldLog(Log.WARN, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    String stackTraceString = ExceptionUtils.getStackTraceString(throwable);
                    if (mainAlog == null || !isMain) {
                        LogEngine.w(tag, stackTraceString);
                    } else {
                        mainAlog.w(tag, stackTraceString);
                    }
                } else {
                    logInternal(Log.WARN, tag, null, throwable, null, null);
                }
            }
        }
    }

    /**
     * Message followed by the stack trace at WARN, joined the same way as in errorWithThrowable.
     */
    public static void warnWithThrowable(String tag, String msg, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, msg, throwable}, null, changeQuickRedirect, true, "808ea16fa826305b8c048f08da0bd2fc") == null) {
            if (shouldLog(Log.WARN, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    String finalMsg = msg + "\n" + ExceptionUtils.getStackTraceString(throwable);
                    if (mainAlog == null || !isMain) {
                        LogEngine.w(tag, finalMsg);
                    } else {
                        mainAlog.w(tag, finalMsg);
                    }
                } else {
                    logInternal(Log.WARN, tag, msg, throwable, null, null);
                }
            }
        }
    }

    /**
     * INFO-level string record, routed the same way as error.
     */
    public static void info(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "b7674f45ae1aee400ebc3c33afe95230") == null) {
            if (shouldLog(Log.INFO, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    if (mainAlog == null || !isMain) {
                        LogEngine.i(tag, msg);
                    } else {
                        mainAlog.i(tag, msg);
                    }
                } else {
                    logMessage(Log.INFO, tag, msg);
                }
            }
        }
    }

    /**
     * DEBUG-level string record. With the default level of 3 it passes the level check.
     */
    public static void debug(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "60b7d3270bb6a9d9678eab43e8c6db72") == null) {
            if (shouldLog(Log.DEBUG, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    if (mainAlog == null || !isMain) {
                        LogEngine.d(tag, msg);
                    } else {
                        mainAlog.d(tag, msg);
                    }
                } else {
                    logMessage(Log.DEBUG, tag, msg);
                }
            }
        }
    }

    /**
     * VERBOSE-level string record. It is dropped unless the level is 2 or lower.
     */
    public static void verbose(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "74cbd9530cd3b67afbc85a58d80c81ce") == null) {
            if (shouldLog(Log.VERBOSE, tag)) {
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    if (mainAlog == null || !isMain) {
                        LogEngine.v(tag, msg);
                    } else {
                        mainAlog.v(tag, msg);
                    }
                } else {
                    logMessage(Log.VERBOSE, tag, msg);
                }
            }
        }
    }

    /**
     * Gate used by every facade log method and by AlogWrapper. It passes when the priority is at
     * or above level and the tag is not in filterTags.
     */
    private static boolean shouldLog(int logLevel, String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(logLevel), tag}, null, changeQuickRedirect, true, "0d6963f2d36e15d54d197211cd035c5b");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Example: level 4 (INFO) drops DEBUG (3) and passes WARN (5).
        if (logLevel < level) {
            return false;
        }
        // An empty or null tag is never filtered, even if filterTags is set.
        return filterTags == null || TextUtils.isEmpty(tag) || !filterTags.contains(tag);
    }

    // Maps Android log priorities (VERBOSE = 2) to the engine's zero-based levels.
    private static int toEngineLevel(int sdkLevel) {
        // Example: DEBUG 3 becomes 1, INFO 4 becomes 2, and ERROR 6 becomes 4.
        return sdkLevel - 2;
    }

    /**
     * Takes an Android priority. The stored value gates shouldLog, and the converted value goes to
     * LogEngine and mainAlog. Named loggers keep their own level, but their wrappers still check
     * this one through shouldLog.
     */
    public static void setLevel(int newLevel) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(newLevel)}, null, changeQuickRedirect, true, "bb4541924b17029529b7ce8af93f994f") == null) {
            level = newLevel;
            LogEngine.setLevel(toEngineLevel(newLevel));
            if (mainAlog != null) {
                mainAlog.setLevel(toEngineLevel(newLevel));
            }
        }
    }

    public static void setDebug(boolean debug) {
        // The patch hook receives the boolean boxed as a byte, 1 or 0.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(debug ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "317b8b6334fc831ea68e22ad41fd53c7") == null) {
            // Also stored for init and createLogger, which pass it to loggers they build later.
            debugEnabled = debug;
            LogEngine.setDebug(debugEnabled);
            if (mainAlog != null) {
                mainAlog.setDebug(debugEnabled);
            }
        }
    }

    /**
     * Has no effect. Use setDebug.
     */
    @Deprecated
    public static void setLegacyDebug(boolean enable) {
    }

    /**
     * Stores a read-only view over the caller's set, so shouldLog sees any later change the caller
     * makes to that set.
     */
    public static void setFilterTags(Set<String> tags) {
        if (PatchProxy.proxy(new Object[]{tags}, null, changeQuickRedirect, true, "392904a232b9f82c4fcf23e3743f6622") == null) {
            filterTags = Collections.unmodifiableSet(tags);
        }
    }

    /**
     * Returns the read-only view, or null if no filter was set.
     */
    public static Set<String> getFilterTags() {
        return filterTags;
    }

    /**
     * Flushes the default engine, the main Alog and every named logger that is still reachable.
     */
    public static void flush2() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "fb86e6d1e4af0eed3799d1ce815c0501") == null) {
            if (delegateHandler != null) {
                // The flush message is queued behind writes already posted, so the delegate
                // flushes after them. The direct LogEngine.flush below runs at once and may miss
                // events still in the queue.
                delegateHandler.sendEmptyMessage(MSG_FLUSH);
            }
            LogEngine.flush();
            if (mainAlog != null) {
                mainAlog.flush();
            }
            // Cleared references are skipped, and their loggers are left alone.
            for (WeakReference<Alog> reference : alogRefs) {
                Alog alog = reference.get();
                if (alog != null) {
                    alog.flush();
                }
            }
        }
    }

    /**
     * Same reach as flush2, but it calls flushAll on each engine.
     */
    public static void flushAll() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "539e45d4444b398ac0236aa1b945ba81") == null) {
            if (delegateHandler != null) {
                delegateHandler.sendEmptyMessage(MSG_FLUSH);
            }
            LogEngine.flushAll();
            if (mainAlog != null) {
                mainAlog.flushAll();
            }
            for (WeakReference<Alog> reference : alogRefs) {
                Alog alog = reference.get();
                if (alog != null) {
                    alog.flushAll();
                }
            }
        }
    }

    /**
     * Flushes only the delegate, LogEngine and mainAlog. Named loggers in alogRefs are not flushed
     * here.
     */
    @Deprecated
    public static void flush() {
        if (delegateHandler != null) {
            delegateHandler.sendEmptyMessage(MSG_FLUSH);
        }
        LogEngine.flush();
        if (mainAlog != null) {
            mainAlog.flush();
        }
    }

    /**
     * Has no effect.
     */
    @Deprecated
    public static void reserved() {
    }

    /**
     * Runs on the delegate thread. It rebuilds the text from the queued event and writes it with
     * the caller's thread id and the time the call was made, so delayed writing keeps the original
     * order data.
     */
    private static void writeEvent(LogEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, "7e8b801ada1be3d51500aa8f887b58b5") == null) {
            int engineLevel = toEngineLevel(event.level);
            String result = "";
            // A null type marks a plain or throwable record from logMessage or the error and warn
            // variants.
            if (event.type == null) {
                if (event.throwable == null) {
                    result = event.msg;
                } else {
                    // With no msg, only the trace is written. With msg "x", the text is "x\n"
                    // followed by the trace.
                    String base = event.msg != null ? event.msg + "\n" : "";
                    result = base + ExceptionUtils.getStackTraceString(event.throwable);
                }
            } else if (event.type == Type.BORDER) {
                // BORDER and JSON read msg, because their public methods queue the text there.
                result = LogFormatter.format(Type.BORDER, event.msg);
            } else if (event.type == Type.JSON) {
                result = LogFormatter.format(Type.JSON, event.msg);
            } else if (event.type == Type.BUNDLE) {
                result = LogFormatter.format(Type.BUNDLE, (Bundle) event.payload);
            } else if (event.type == Type.INTENT) {
                result = LogFormatter.format(Type.INTENT, (Intent) event.payload);
            } else if (event.type == Type.THROWABLE) {
                result = LogFormatter.format(Type.THROWABLE, (Throwable) event.payload);
            } else if (event.type == Type.THREAD) {
                result = LogFormatter.format(Type.THREAD, (Thread) event.payload);
            } else if (event.type == Type.STACKTRACE) {
                result = LogFormatter.format(Type.STACKTRACE, (StackTraceElement[]) event.payload);
            }
            // writeTimed takes the thread id and timestamp set in logInternal instead of the
            // delegate thread's own.
            LogEngine.writeTimed(engineLevel, event.tag, result, event.threadId, event.timestamp);
            // The event goes back to the pool after its text is written, so nothing may use it
            // after this line.
            event.recycle();
        }
    }

    /**
     * Writes entries recorded before init, checking each one against the current level and filter,
     * so entries below the configured level are dropped.
     */
    private static void writeQueue(Queue<LogEntry> queue) {
        if (PatchProxy.proxy(new Object[]{queue}, null, changeQuickRedirect, true, "16dff9262a686c839674d76683c95cfa") == null) {
            for (LogEntry entry : queue) {
                // mLevel is an Android priority and is converted for the engine only when the
                // entry passes.
                if (shouldLog(entry.mLevel, entry.mTag)) {
                    formatEntry(entry);
                    LogEngine.log(toEngineLevel(entry.mLevel), entry.mTag, entry.formatted);
                }
            }
        }
    }

    /**
     * Listeners added after init has scheduled its task may be missed, since that task reads the
     * list only once.
     */
    public static void addListener(LogListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, "84167f5dffd65f36ce951528a66db9ed") == null) {
            listeners.add(listener);
        }
    }

    public static List<LogListener> getListeners() {
        return listeners;
    }

    /**
     * Must be set before init, because init drains its pending queue only once.
     */
    public static void setCallback(LogCallback newCallback) {
        callback = newCallback;
    }

    /**
     * Fills entry.formatted from the entry's type and payload. writeQueue reads that field right
     * after this call.
     */
    private static void formatEntry(LogEntry entry) {
        if (PatchProxy.proxy(new Object[]{entry}, null, changeQuickRedirect, true, "6d88d2289f7c9300c7830f861044acaf") == null) {
            String formatted;
            switch (entry.type) {
                case MSG:
                    formatted = (String) entry.payload;
                    break;
                case STACKTRACE_STR:
                    // An optional prefix goes in front of the stack text. For example, prefix "E:
                    // " gives "E: " followed by the trace.
                    formatted = entry.prefix == null
                            ? ExceptionUtils.getStackTraceString((Throwable) entry.payload)
                            : entry.prefix + ExceptionUtils.getStackTraceString((Throwable) entry.payload);
                    break;
                case BORDER:
                case JSON:
                    formatted = LogFormatter.format(entry.type, (String) entry.payload);
                    break;
                case BUNDLE:
                    formatted = LogFormatter.format(entry.type, (Bundle) entry.payload);
                    break;
                case INTENT:
                    formatted = LogFormatter.format(entry.type, (Intent) entry.payload);
                    break;
                case THROWABLE:
                    formatted = LogFormatter.format(entry.type, (Throwable) entry.payload);
                    break;
                case THREAD:
                    formatted = LogFormatter.format(entry.type, (Thread) entry.payload);
                    break;
                case STACKTRACE:
                    formatted = LogFormatter.format(entry.type, (StackTraceElement[]) entry.payload);
                    break;
                // A type not listed above produces an empty message rather than an exception.
                default:
                    formatted = "";
                    break;
            }
            entry.formatted = formatted;
        }
    }

    /**
     * Sets up the default engine, the optional delegate thread and main Alog, and the background
     * drain and cleanup. It returns true only on the first successful call.
     */
    public static boolean init(LogConfig logConfig) {
        boolean scheduled = false;
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{logConfig}, null, changeQuickRedirect, true, "856a287a710dab516cb39bcc7bf2eec3");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        // A null config leaves the state untouched. A failing printer setup below returns false
        // before started is set, so a later call can try again.
        if (logConfig == null) {
            return false;
        }
        config = logConfig;
        try {
            Alog.setPrinter(new AlogPrinter());
        } catch (Throwable th) {
            return false;
        }
        // The check and the set happen under one lock, so two concurrent calls cannot both build
        // engines.
        synchronized (startLock) {
            if (started) {
                return false;
            }
            started = true;
        }
        // Takes the configured priority directly. setLevel would also push it to the engines, but
        // here the builders below get it instead.
        level = logConfig.getLevel();
        // Buffer sizes and both the delegate and main-Alog options depend on running in the main
        // process.
        boolean isMainProc = ThreadUtils.isMainProcess(logConfig.getContext());
        boolean needDelegate = logConfig.isMainThreadDelegated();
        // A separate "main" log takes a third of the size budget when main-thread logs are not delegated
        boolean useMainAlog = !needDelegate && logConfig.isMainLogEnabled() && isMainProc;
        // Default engine. Its dir budget is two thirds of the max when mainAlog is built: with 100
        // units, 100/3 = 33, times 2 is 66, and the main Alog gets 33. Main-process buffers are
        // 65536 and 196608 bytes, and other processes use 32768 and 65536. With encryption on,
        // TEA_16 and EC_SECP256K1 use the config's public key.
        LogEngine.init(new Alog.Builder(logConfig.getContext()).setName("default").setLevel(toEngineLevel(logConfig.getLevel())).setDebug(debugEnabled).setLogDir(logConfig.getLogDir()).setPerFileSize(logConfig.getPerFileSize()).setMaxDirSize(useMainAlog ? (logConfig.getMaxDirSize() / 3) * 2 : logConfig.getMaxDirSize()).setRetentionDays(logConfig.getRetention()).setCacheDir(logConfig.getCacheDir()).setBufferSize(isMainProc ? 65536 : 32768).setMappedBufferSize(isMainProc ? 196608 : 65536).a(Alog.ae.SAFE).a(Alog.ah.RAW).a(Alog.af.LEGACY).setCompressMode(logConfig.isCompressEnabled() ? Alog.CompressMode.ZSTD : Alog.CompressMode.NONE).setSymmetricCryptMode(logConfig.isEncryptEnabled() ? Alog.SymmetricCryptMode.TEA_16 : Alog.SymmetricCryptMode.NONE).setAsymmetricCryptMode(logConfig.isEncryptEnabled() ? Alog.AsymmetricCryptMode.EC_SECP256K1 : Alog.AsymmetricCryptMode.NONE).setPublicKey(logConfig.getPublicKey()).build());
        // Delegation needs both the config flag and the main process. Elsewhere, main-thread calls
        // write directly.
        if (needDelegate && isMainProc) {
            delegateThread = new HandlerThread("Alog_main_delegate");
            delegateThread.start();
            // The handler runs on the delegate thread's looper, so each write and flush runs there
            // one at a time in arrival order.
            delegateHandler = new Handler(delegateThread.getLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "02608b01ab2c8addc48e3b9b008c51d2") == null) {
                        int what = msg.what;
                        // Messages run in send order, so a flush runs after every write queued
                        // before it.
                        if (what == MSG_WRITE) {
                            // Any other obj on a write message is ignored.
                            if (msg.obj != null && (msg.obj instanceof LogEvent)) {
                                LogFacade.writeEvent((LogEvent) msg.obj);
                            }
                        } else if (what == MSG_FLUSH) {
                            LogEngine.flush();
                        }
                    }
                }
            };
        }
        if (useMainAlog) {
            // Main-thread Alog: per-file size is half the default, the dir budget is a third of
            // the max, and its buffers are smaller than the default engine's.
            mainAlog = new Alog.Builder(logConfig.getContext()).setName("main").setLevel(toEngineLevel(logConfig.getLevel())).setDebug(debugEnabled).setLogDir(logConfig.getLogDir()).setPerFileSize(logConfig.getPerFileSize() / 2).setMaxDirSize(logConfig.getMaxDirSize() / 3).setRetentionDays(logConfig.getRetention()).setCacheDir(logConfig.getCacheDir()).setBufferSize(32768).setMappedBufferSize(98304).a(Alog.ae.SAFE).a(Alog.ah.RAW).a(Alog.af.LEGACY).setCompressMode(logConfig.isCompressEnabled() ? Alog.CompressMode.ZSTD : Alog.CompressMode.NONE).setSymmetricCryptMode(logConfig.isEncryptEnabled() ? Alog.SymmetricCryptMode.TEA_16 : Alog.SymmetricCryptMode.NONE).setAsymmetricCryptMode(logConfig.isEncryptEnabled() ? Alog.AsymmetricCryptMode.EC_SECP256K1 : Alog.AsymmetricCryptMode.NONE).setPublicKey(logConfig.getPublicKey()).build();
        }
        final String cacheDirPath = logConfig.getCacheDir();
        final String logDirPath = logConfig.getLogDir();
        Queue<LogEntry> pending = null;
        // Pending entries come only from a callback set before init.
        if (callback != null) {
            pending = callback.drainPending();
            // An empty queue counts as none, so it alone does not start the drain task.
            if (pending != null && pending.size() == 0) {
                pending = null;
            }
        }
        // Runs the drain task when there are pending entries or any listener. The task also
        // performs the delayed cleanup, so the timer branch below is skipped.
        if (pending != null || getListeners().size() > 0) {
            final Queue<LogEntry> pendingQueue = pending;
            Runnable runnable = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "47efe933fc796ae21af15d2deb6e3213") == null) {
                        if (pendingQueue != null) {
                            LogFacade.writeQueue(pendingQueue);
                            // Called only after every pending entry has gone through writeQueue.
                            LogFacade.callback.onDrained();
                        }
                        // Each non-null listener gets the engine's written byte count as measured
                        // at this point.
                        for (LogListener listener : LogFacade.getListeners()) {
                            if (listener != null) {
                                listener.onStats(LogEngine.getWrittenBytes());
                            }
                        }
                        try {
                            // Waits 15 seconds before cleanup. An interrupt only shortens the
                            // wait, and cleanup still runs.
                            Thread.sleep(15000L);
                        } catch (Exception e) {
                        }
                        LogFacade.deleteCacheFiles(cacheDirPath, logDirPath);
                    }
                }
            };
            // Without an executor, the task gets its own non-daemon thread.
            if (executor == null) {
                new Thread(runnable, "_ALOG_OPT_").start();
            } else {
                executor.execute(runnable);
            }
            scheduled = true;
        }
        // With no drain task, cleanup alone runs after 15 seconds on a Timer thread or the
        // executor.
        if (!scheduled) {
            if (executor == null) {
                // The Timer is created without the daemon flag, which start avoids by setting an
                // executor.
                new Timer("_ALOG_OPT_").schedule(new TimerTask() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bb9bb44c559a354fd9a233c6407f90fa") == null) {
                            LogFacade.deleteCacheFiles(cacheDirPath, logDirPath);
                        }
                    }
                }, 15000L);
            } else {
                executor.schedule(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d352518e3845ecbfa0342852218e708d") == null) {
                            LogFacade.deleteCacheFiles(cacheDirPath, logDirPath);
                        }
                    }
                }, 15, TimeUnit.SECONDS);
            }
        }
        // Set after all setup is scheduled, so isInitialized is true only once the engines exist.
        initialized = true;
        return true;
    }

    /**
     * The SDK's one start of the facade, with the default config: logs and cache under the app's
     * files dir. The cleanup task runs on a daemon executor, so no Timer thread keeps the process
     * (or a test JVM) alive. Later calls return false before init, which would replace config
     * while the logs keep the first one's dirs.
     */
    public static boolean start(Context context) {
        if (started) {
            return false;
        }
        // An executor set earlier by the caller is kept.
        if (executor == null) {
            // Single daemon thread named _ALOG_OPT_, matching init's other task threads.
            setExecutor(Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "_ALOG_OPT_");
                thread.setDaemon(true);
                return thread;
            }));
        }
        return init(new LogConfig.Builder(context).build());
    }

    /**
     * Builds a named Alog wrapped in AlogWrapper. It returns null on a null config, a failing
     * printer setup or a failed build.
     */
    public static AlogWrapper createLogger(String name, LogConfig logConfig) {
        String logDir;
        String cacheDir;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, logConfig}, null, changeQuickRedirect, true, "107a2913c90c0515a11c6dd0e86fdf81");
        if (result != null) {
            return (AlogWrapper) result.result;
        }
        if (logConfig == null) {
            return null;
        }
        // The printer is installed by init, so it is only set here when init has not finished.
        if (!initialized) {
            try {
                Alog.setPrinter(new AlogPrinter());
            } catch (Throwable th) {
                return null;
            }
        }
        Alog.Builder builder = new Alog.Builder(logConfig.getContext()).setName(name).setLevel(toEngineLevel(logConfig.getLevel())).setDebug(debugEnabled);
        // Once init has stored a config, named loggers write to the same log and cache dirs as the
        // default engine, whatever dirs this config names.
        LogConfig globalConfig = config;
        if (globalConfig != null) {
            logDir = globalConfig.getLogDir();
        } else {
            logDir = logConfig.getLogDir();
        }
        Alog.Builder builder2 = builder.setLogDir(logDir).setPerFileSize(logConfig.getPerFileSize()).setMaxDirSize(logConfig.getMaxDirSize()).setRetentionDays(logConfig.getRetention());
        LogConfig globalConfig2 = config;
        if (globalConfig2 != null) {
            cacheDir = globalConfig2.getCacheDir();
        } else {
            cacheDir = logConfig.getCacheDir();
        }
        // Named loggers always use the main-process buffer sizes, 65536 and 196608, whatever the
        // process.
        Alog alog = builder2.setCacheDir(cacheDir).setBufferSize(65536).setMappedBufferSize(196608).a(Alog.ae.SAFE).a(Alog.ah.RAW).a(Alog.af.LEGACY).setCompressMode(logConfig.isCompressEnabled() ? Alog.CompressMode.ZSTD : Alog.CompressMode.NONE).setSymmetricCryptMode(logConfig.isEncryptEnabled() ? Alog.SymmetricCryptMode.TEA_16 : Alog.SymmetricCryptMode.NONE).setAsymmetricCryptMode(logConfig.isEncryptEnabled() ? Alog.AsymmetricCryptMode.EC_SECP256K1 : Alog.AsymmetricCryptMode.NONE).setPublicKey(logConfig.getPublicKey()).build();
        if (alog == null) {
            return null;
        }
        // Registered weakly, so flush2, flushAll and setPolicy reach it only while something else
        // keeps it reachable.
        alogRefs.add(new WeakReference<>(alog));
        // The wrapper holds the only strong reference this code keeps.
        return new AlogWrapper(alog);
    }

    /**
     * Named logger with a default config built from the context. Null if there is no context.
     */
    public static AlogWrapper createDefaultLogger(String name, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, context}, null, changeQuickRedirect, true, "3299aa0fa73497fb3f8adb517885a2f0");
        if (result != null) {
            return (AlogWrapper) result.result;
        }
        if (context == null) {
            return null;
        }
        return createLogger(name, new LogConfig.Builder(context).build());
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Counters from the default engine only. Named loggers report through
     * AlogWrapper.getWrittenBytes.
     */
    public static long getWrittenBytes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "9dfd004606a38d67fca187b67a90c3f2");
        if (result != null) {
            return (Long) result.result;
        }
        return LogEngine.getWrittenBytes();
    }

    public static long getDroppedBytes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "574b5127810850467b03df0b2ad8cb3d");
        if (result != null) {
            return (Long) result.result;
        }
        return LogEngine.getDroppedBytes();
    }

    public static long getQueuedCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "0fa26be764f4220120084e5e83efca58");
        if (result != null) {
            return (Long) result.result;
        }
        return LogEngine.getQueuedCount();
    }

    public static long getFlushCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "322f9abcad5ab99cef0ec60bc57814c7");
        if (result != null) {
            return (Long) result.result;
        }
        return LogEngine.getFlushCount();
    }

    /**
     * The engine's own stats map, returned as it is.
     */
    public static HashMap<String, String> getStats() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "f4db63b5dbe1a23cad3fa5acb2c09c02");
        if (result != null) {
            return (HashMap) result.result;
        }
        return LogEngine.getStats();
    }

    /**
     * Must run before init to take effect there. start sets a daemon one if none is set yet.
     */
    public static void setExecutor(ScheduledExecutorService e) {
        executor = e;
    }

    /**
     * Deletes hot files in the log dir and cache files whose names carry the given id and this
     * process's name.
     */
    public static void cleanHotFiles(String id, Context context, boolean isDebug) {
        if (PatchProxy.proxy(new Object[]{id, context, Byte.valueOf(isDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "18d8436379f3535f68e147bec1ece3af") != null) {
            return;
        }
        String procName = ThreadUtils.getProcessName();
        // A process name containing ':' is a secondary Android process, so only the main process
        // cleans.
        if (procName == null || procName.contains(":")) {
            return;
        }
        // Outside debug, the name must be followed by '-'. For example, process "app" matches only
        // names containing "app-".
        if (!isDebug) {
            procName = procName + "-";
        }
        String logDirPath;
        String cacheDirPath;
        // Uses the dirs from init's config when there is one, and otherwise the default paths for
        // the context.
        if (config != null) {
            logDirPath = config.getLogDir();
            cacheDirPath = config.getCacheDir();
        } else {
            logDirPath = PathUtils.getLogDir(context).getAbsolutePath();
            cacheDirPath = PathUtils.getCacheDirPath(context);
        }
        File logDir = new File(logDirPath);
        if (logDir.exists() && logDir.isDirectory()) {
            // For example, id "7" matches names ending "__7.alog.hot".
            String hotName = "__" + id + ".alog.hot";
            for (File file : logDir.listFiles()) {
                String name = file.getName();
                if (name != null && name.endsWith(hotName) && name.contains(procName)) {
                    file.delete();
                }
            }
            // The cache dir is cleaned only when the log dir exists and is a directory.
            File cacheDir = new File(cacheDirPath);
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                // Matches "__" plus the id anywhere in the name, not only at the end.
                String nameNoPid = "__" + id;
                for (File file : cacheDir.listFiles()) {
                    String name = file.getName();
                    if (name != null && name.contains(nameNoPid) && name.contains(procName)) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Deletes leftover engine files. It runs once, about 15 seconds after init, on a background
     * thread.
     */
    private static void deleteCacheFiles(String cacheDir, String logDir) {
        if (PatchProxy.proxy(new Object[]{cacheDir, logDir}, null, changeQuickRedirect, true, "ab3bb5330932cf50c344d5af48b56c3c") == null) {
            File cache = new File(cacheDir);
            if (cache.exists()) {
                File[] caches = cache.listFiles(new FilenameFilter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean accept(File dir, String name) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir, name}, this, changeQuickRedirect, false, "4f568db288dbfa18b9fe6a48647cc2c6");
                        if (result != null) {
                            return (Boolean) result.result;
                        }
                        // Cache files are matched by the ".logCache_" prefix.
                        return name.startsWith(".logCache_");
                    }
                });
                if (caches != null) {
                    for (File f : caches) {
                        f.delete();
                    }
                }
            }
            File log = new File(logDir);
            if (log.exists()) {
                File[] files = log.listFiles(new FilenameFilter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean accept(File dir, String name) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir, name}, this, changeQuickRedirect, false, "8e599db9540735fcc21ecf512b5ec087");
                        if (result != null) {
                            return (Boolean) result.result;
                        }
                        // In the log dir, ".hoting" files are always deleted.
                        if (name.endsWith(".hoting")) {
                            return true;
                        }
                        // Example: "a.hot" is deleted, while "x__7.alog.hot" is kept for
                        // cleanHotFiles.
                        return name.endsWith(".hot") && !name.endsWith(".alog.hot");
                    }
                });
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * Takes the range in seconds and returns absolute paths of matching files from LogEngine. Any
     * failure gives an empty or partial list.
     */
    public static List<String> listLogFiles(String logDir, String prefix, long startTime, long endTime) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{logDir, prefix, Long.valueOf(startTime), Long.valueOf(endTime)}, null, changeQuickRedirect, true, "1283d461e561196e0c90ed34923f9b10");
        if (patchResult != null) {
            return (List) patchResult.result;
        }
        List<String> result = new ArrayList<>();
        // Seconds to milliseconds: a start of 60 becomes 60000.
        long startTimeScaled = startTime * 1000;
        long endTimeScaled = endTime * 1000;
        try {
            for (File f : LogEngine.getLogFiles(logDir, prefix, startTimeScaled, endTimeScaled)) {
                result.add(f.getAbsolutePath());
            }
        } catch (Exception e) {
        }
        // Exceptions from the lookup are swallowed, so callers cannot tell an error from no files.
        return result;
    }

    /**
     * curTime and range are in seconds. The window ends at curTime and starts range seconds
     * earlier.
     */
    public static List<String> listLogFilesByTime(long curTime, long range) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Long.valueOf(curTime), Long.valueOf(range)}, null, changeQuickRedirect, true, "6db2aa01f3f25920a3d788dfc94941f8");
        if (patchResult != null) {
            return (List) patchResult.result;
        }
        List<String> result = new ArrayList<>();
        // Example: curTime 1000 and range 300 give a start of 700000 ms and an end of 1000000 ms.
        long startTime = (curTime - range) * 1000;
        try {
            // getLogFiles takes a start and an end, as in listLogFiles: the range seconds up to
            // curTime, both in ms.
            for (File f : LogEngine.getLogFiles(null, null, startTime, curTime * 1000)) {
                result.add(f.getAbsolutePath());
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns a fixed text instead of throwing when the engine fails.
     */
    public static String getStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "d9e4e991329281fd94533db85ee1e3d0");
        if (result != null) {
            return (String) result.result;
        }
        try {
            return LogEngine.getStatus();
        } catch (Exception e) {
            return "getStatus exception";
        }
    }

    /**
     * Applies the policy to every engine that is still reachable.
     */
    public static void setPolicy(int policy) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(policy)}, null, changeQuickRedirect, true, "25ee452e895acf38951d9ec69ed8ad30") == null) {
            // The delegate first gets a flush queued behind any pending writes.
            if (delegateHandler != null) {
                delegateHandler.sendEmptyMessage(MSG_FLUSH);
            }
            LogEngine.setPolicy(policy);
            if (mainAlog != null) {
                mainAlog.setPolicy(policy);
            }
            for (WeakReference<Alog> reference : alogRefs) {
                Alog alog = reference.get();
                if (alog != null) {
                    alog.setPolicy(policy);
                }
            }
        }
    }

    /**
     * Stops the delegate and closes the default and main engines. Named loggers are not closed
     * here.
     */
    public static void release() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "235daa485adf8eabff8a83b680d86421") == null) {
            if (delegateHandler != null) {
                // quitSafely lets the delegate write the events already queued, and the join waits
                // for them, so the engine closes only after the last one is written.
                delegateThread.quitSafely();
                try {
                    // Waits for the delegate thread to end, so no queued write runs after the
                    // close below.
                    delegateThread.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and goes on to close without waiting.
                    Thread.currentThread().interrupt();
                }
                // With the handler null, later main-thread calls take the direct path.
                delegateThread = null;
                delegateHandler = null;
            }
            LogEngine.close();
            if (mainAlog != null) {
                mainAlog.close();
            }
        }
    }

    /**
     * Performs the same steps as release.
     */
    public static void destroy() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ee9bc46f8f58ba670a57dfa21857a3f3") == null) {
            if (delegateHandler != null) {
                delegateThread.quitSafely();
                try {
                    delegateThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                delegateThread = null;
                delegateHandler = null;
            }
            LogEngine.close();
            if (mainAlog != null) {
                mainAlog.close();
            }
        }
    }

    /**
     * Handle for a named Alog from createLogger. Its log methods pass the facade's shouldLog
     * first, then write straight to this logger on the caller's thread, with no delegate.
     */
    public static class AlogWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The strong reference that keeps the logger reachable from alogRefs.
         */
        private final Alog alog;

        AlogWrapper(Alog alog) {
            this.alog = alog;
        }

        public void flush() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e1bb78caae8b6b16949ce562b64db856") == null) {
                this.alog.flush();
            }
        }

        public void flushAll() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "01c0e4f343ad6c91290a57229cf54109") == null) {
                this.alog.flushAll();
            }
        }

        public void setPolicy(int policy) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(policy)}, this, changeQuickRedirect, false, "817c45551a9e49554fb5db7f50510208") == null) {
                this.alog.setPolicy(policy);
            }
        }

        public long getWrittenBytes() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ff3159b34c9009b97bfc778115128116");
            if (result != null) {
                return (Long) result.result;
            }
            return this.alog.getWrittenBytes();
        }

        /**
         * Filtered by the facade's global level and tags, not by a level of this wrapper's own.
         */
        public void debug(String tag, String msg) {
            if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, "65860041e6f40031b4191c55bdf1ce85") == null && LogFacade.shouldLog(Log.DEBUG, tag)) {
                this.alog.d(tag, msg);
            }
        }

        public void info(String tag, String msg) {
            if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, "2774efbcb91b719e844c07df997115e3") == null && LogFacade.shouldLog(Log.INFO, tag)) {
                this.alog.i(tag, msg);
            }
        }

        public void verbose(String tag, String msg) {
            if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, "59aacbfb6c5b7fada2e8b5efa28278fa") == null && LogFacade.shouldLog(Log.VERBOSE, tag)) {
                this.alog.v(tag, msg);
            }
        }

        public void warn(String tag, String msg) {
            if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, "756c549c1f23b5cb19d749b169ee5480") == null && LogFacade.shouldLog(Log.WARN, tag)) {
                this.alog.w(tag, msg);
            }
        }

        public void error(String tag, String msg) {
            if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, "6154af73512b4a70243aed97685863d1") == null && LogFacade.shouldLog(Log.ERROR, tag)) {
                this.alog.e(tag, msg);
            }
        }

        /**
         * Passes curTime and range to the logger as given, without the seconds-to-milliseconds
         * scaling the static version applies.
         */
        public List<String> listLogFilesByTime(long curTime, long range) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Long.valueOf(curTime), Long.valueOf(range)}, this, changeQuickRedirect, false, "d8c3bc0bbb620aa61b3ae7689a2b4f87");
            if (patchResult != null) {
                return (List) patchResult.result;
            }
            List<String> result = new ArrayList<>();
            try {
                for (File f : this.alog.listFilesByTime(null, curTime, range)) {
                    result.add(f.getAbsolutePath());
                }
            } catch (Exception e) {
            }
            return result;
        }

        /**
         * Passes the bounds as given. Failures give an empty or partial list.
         */
        public List<String> listLogFiles(long startTime, long endTime) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Long.valueOf(startTime), Long.valueOf(endTime)}, this, changeQuickRedirect, false, "d9e424194ccfc176d304cdb6761b2a65");
            if (patchResult != null) {
                return (List) patchResult.result;
            }
            List<String> result = new ArrayList<>();
            try {
                for (File f : this.alog.listFiles(startTime, endTime)) {
                    result.add(f.getAbsolutePath());
                }
            } catch (Exception e) {
            }
            return result;
        }
    }

    /**
     * Formats an object of the given type on the caller's thread, then routes the text the same
     * way as the other log methods.
     */
    public static void logObject(int logLevel, String tag, Object object, Type objectType) {
        String formatted;
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(logLevel), tag, object, objectType}, null, changeQuickRedirect, true, "801f269e36cd951c8464d3bd8c95cfed") == null) {
            if (shouldLog(logLevel, tag)) {
                int engineLevel = toEngineLevel(logLevel);
                // The cast must match objectType, or a ClassCastException is thrown. For example,
                // JSON expects a String.
                switch (objectType) {
                    case MSG:
                        formatted = (String) object;
                        break;
                    case STACKTRACE_STR:
                        formatted = ExceptionUtils.getStackTraceString((Throwable) object);
                        break;
                    case BORDER:
                        formatted = LogFormatter.format(Type.BORDER, (String) object);
                        break;
                    case JSON:
                        formatted = LogFormatter.format(Type.JSON, (String) object);
                        break;
                    case BUNDLE:
                        formatted = LogFormatter.format(Type.BUNDLE, (Bundle) object);
                        break;
                    case INTENT:
                        formatted = LogFormatter.format(Type.INTENT, (Intent) object);
                        break;
                    case THROWABLE:
                        formatted = LogFormatter.format(Type.THROWABLE, (Throwable) object);
                        break;
                    case THREAD:
                        formatted = LogFormatter.format(Type.THREAD, (Thread) object);
                        break;
                    case STACKTRACE:
                        formatted = LogFormatter.format(Type.STACKTRACE, (StackTraceElement[]) object);
                        break;
                    default:
                        // Types not listed log an empty message.
                        formatted = "";
                        break;
                }
                boolean isMain = ThreadUtils.isMainThread();
                if (!isMain || delegateHandler == null) {
                    if (mainAlog == null || !isMain) {
                        LogEngine.log(engineLevel, tag, formatted);
                    } else {
                        mainAlog.write(engineLevel, tag, formatted);
                    }
                } else {
                    // The text is already formatted here, so the delegate writes it as a plain
                    // message.
                    logMessage(logLevel, tag, formatted);
                }
            }
        }
    }

    /**
     * Pooled record carried from logInternal to the delegate thread. Pooling avoids an allocation
     * for each main-thread log call.
     */
    public static class LogEvent {
        /**
         * Head of a free list linked through next, guarded by poolLock.
         */
        private static LogEvent pool;
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Caps the pool at 50 idle events. Beyond that, recycled events are left for garbage
         * collection.
         */
        private static final int MAX_POOL_SIZE = 50;
        private static final Object poolLock = new Object();
        private static int poolSize = 0;
        public Object payload;
        public long threadId;
        public long timestamp;
        /**
         * Link used only while the event is in the pool. It is null while the event is in use.
         */
        public LogEvent next;
        public int level;
        public String msg;
        public String tag;
        public Throwable throwable;
        public Type type = null;

        private LogEvent() {
        }

        /**
         * Pops the pool head under the lock, or allocates a new event when the pool is empty.
         */
        public static LogEvent obtain() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "0ca39e924b8eb5bdcdf4a1a9ea0c8383");
            if (result != null) {
                return (LogEvent) result.result;
            }
            synchronized (poolLock) {
                // Unlinks the event before returning it, so the caller does not hold a chain of
                // pooled events.
                if (pool != null) {
                    LogEvent ev = pool;
                    pool = ev.next;
                    ev.next = null;
                    poolSize--;
                    return ev;
                }
            }
            return new LogEvent();
        }

        /**
         * Clears every reference so pooled events keep no tags, messages or payloads alive. level
         * is not reset, because logInternal always sets it.
         */
        public void recycle() {
            this.tag = null;
            this.msg = null;
            this.throwable = null;
            this.type = null;
            this.payload = null;
            this.threadId = -1;
            this.timestamp = 0;
            this.next = null;
            synchronized (poolLock) {
                // Once 50 events are pooled, this one is simply dropped.
                if (poolSize < MAX_POOL_SIZE) {
                    this.next = pool;
                    pool = this;
                    poolSize++;
                }
            }
        }
    }

    // Hands the record to the delegate thread so the main thread does not format or write it.
    private static void logInternal(int logLevel, String tag, String msg, Throwable throwable, Type type, Object payload) {
        // Caller must be on the main thread with delegateHandler non-null, since the handler is
        // used without a null check.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(logLevel), tag, msg, throwable, type, payload}, null, changeQuickRedirect, true, "6442f7e2d8f9234e97a93c9bc0ef623c") == null) {
            recordThreadId();
            LogEvent ev = LogEvent.obtain();
            ev.level = logLevel;
            ev.tag = tag;
            ev.msg = msg;
            ev.throwable = throwable;
            ev.type = type;
            ev.payload = payload;
            // Every delegated event carries the same tid, the one saved by recordThreadId.
            ev.threadId = threadId;
            // The time of the call, so records keep their real time even if the delegate writes
            // them later.
            ev.timestamp = System.currentTimeMillis();
            Message message = Message.obtain();
            message.what = MSG_WRITE;
            message.obj = ev;
            // Messages are handled in send order, so records from the main thread are written in
            // call order.
            delegateHandler.sendMessage(message);
        }
    }

    /**
     * Goes through logStackTrace, so the same level and tag checks and the same thread routing
     * apply.
     */
    public static void logStackTraceNow(int logLevel, String tag, StackTraceElement[] elements) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(logLevel), tag, elements}, null, changeQuickRedirect, true, "a3da4c0ce7d7efc7a10d643d360e0184") == null) {
            logStackTrace(logLevel, tag, elements);
        }
    }
}
