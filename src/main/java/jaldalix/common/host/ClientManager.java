/*
 * Holds the process-wide network client configuration and a shared scheduler for background tasks,
 * and passes callback registration on to CallbackDispatcher.INSTANCE. The config and the retry
 * flag are static, so every ClientManager shares them. setRetryEnabled and setClientConfig keep
 * the config's retry setting equal to the flag, and getClientConfig or the constructor builds a
 * default config when none is set. execute hands a BaseTask to schedule, which runs it on the
 * lazily built pool and then reschedules it for a retry or a repeat. Several methods first ask
 * PatchProxy.proxy and return its result in place of their body when it gives one.
 */
package jaldalix.common.host;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import android.os.Process;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ClientManager implements CallbackRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ClientManager instance;
    /**
     * Defaults to true. It is volatile so that isRetryEnabled, which takes no lock, sees the last
     * value set.
     */
    private static volatile boolean retryEnabled = true;
    private static final int DEFAULT_CORE_POOL_SIZE = 8;
    private static final int DEFAULT_MAX_POOL_SIZE = 8;
    private static volatile ClientConfig clientConfig;
    /**
     * Created once by taskExecutor and not replaced afterwards, so later config changes do not
     * resize it.
     */
    private static ScheduledExecutorService taskExecutor;

    public static synchronized void setRetryEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "140203e06c89eb9d2a757602d6442895") != null) {
            return;
        }
        // The flag is stored even when no config exists yet; setClientConfig or the default
        // config built later applies it.
        retryEnabled = enabled;
        if (clientConfig != null) {
            clientConfig.setRetryEnabled(retryEnabled);
        }
    }

    /**
     * The config must not be null, because the retry flag is copied into it at once. That copy
     * overrides whatever retry setting the config was built with.
     */
    public static synchronized void setClientConfig(ClientConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, null, changeQuickRedirect, true, "53cb45635db0d6ca0d18bbb22adccfa4") != null) {
            return;
        }
        clientConfig = config;
        clientConfig.setRetryEnabled(retryEnabled);
    }

    public static synchronized ClientConfig getClientConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "a9e560731bdf06c43dc3a55437bc9d0e");
        if (result != null) {
            return (ClientConfig) result.result;
        }
        // Built lazily: 8 and 8 for the thread pool and connection pool, a connect timeout of 30,
        // read and write timeouts of 10, and the retry flag as last set.
        if (clientConfig == null) {
            clientConfig = ClientConfig.newBuilder().threadPool(DEFAULT_CORE_POOL_SIZE, DEFAULT_MAX_POOL_SIZE).connectionPool(8, 8).connectTimeout(30L).readTimeout(10L).writeTimeout(10L).retryOnFailure(retryEnabled).build();
        }

        return clientConfig;
    }

    public static boolean isRetryEnabled() {
        return retryEnabled;
    }

    public ClientManager() {
        this(DEFAULT_CORE_POOL_SIZE, DEFAULT_MAX_POOL_SIZE);
    }

    @Deprecated
    public ClientManager(int coreThreadCount, int maxThreadCount) {
        // The thread counts passed in are not used; a default config is built only when none is
        // set, with the retry flag as last set.
        if (clientConfig == null) {
            clientConfig = ClientConfig.newBuilder().threadPool(DEFAULT_CORE_POOL_SIZE, DEFAULT_MAX_POOL_SIZE).connectionPool(8, 8).connectTimeout(30L).readTimeout(10L).writeTimeout(10L).retryOnFailure(retryEnabled).build();
        }
    }

    @Deprecated
    public static ClientManager getInstance() {
        // Double-checked locking; instance is volatile so that a thread skipping the lock still
        // sees a fully constructed object.
        if (instance == null) {
            synchronized (ClientManager.class) {
                if (instance == null) {
                    instance = new ClientManager();
                }
            }
        }

        return instance;
    }

    @Override
    public synchronized void register(NetworkCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "9fb23de070f37fd93ceef46b00d14f71") != null) {
            return;
        }
        // A null callback is ignored rather than passed on. Registration and removal are
        // synchronized on this instance.
        if (callback != null) {
            CallbackDispatcher.INSTANCE.add(callback);
        }
    }

    @Override
    public synchronized void unregister(NetworkCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "af5bd77107827f8255879c272015b81a") != null) {
            return;
        }
        if (callback != null) {
            CallbackDispatcher.INSTANCE.remove(callback);
        }
    }

    @Override
    public synchronized void register(NetworkObserver callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "11e7213cd936b3d3485310af996a76a5") != null) {
            return;
        }
        if (callback != null) {
            CallbackDispatcher.INSTANCE.add(callback);
        }
    }

    @Override
    public synchronized void unregister(NetworkObserver callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "5fb61be7c0243cc1bc0b4727e9d1cc15") != null) {
            return;
        }
        if (callback != null) {
            CallbackDispatcher.INSTANCE.remove(callback);
        }
    }

    /**
     * Runs the task off the calling thread on the task pool, then its retries and repeats as the
     * task asks.
     */
    public void execute(BaseTask task) {
        if (task != null) {
            schedule(task, 0L, 0);
        }
    }

    // Sized from the client config on first use; daemon threads so a waiting repeat never keeps
    // the process alive.
    private static synchronized ScheduledExecutorService taskExecutor() {
        if (taskExecutor == null) {
            // Math.max keeps at least one thread, so a config with 0 core threads still gets a
            // pool of 1. Calling getClientConfig here builds the default config if none exists
            // yet.
            taskExecutor = Executors.newScheduledThreadPool(Math.max(1, getClientConfig().coreThreads), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "ClientManager-task");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return taskExecutor;
    }

    private static void schedule(final BaseTask task, long delayMillis, final int retry) {
        taskExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                // The pool thread's own name is saved so it can be restored in finally after the
                // thread has carried the task's name during the run.
                Thread thread = Thread.currentThread();
                String poolName = thread.getName();
                boolean ok = false;
                try {
                    thread.setName(task.getTaskName());
                    Process.setThreadPriority(task.getThreadPriority().osPriority);
                    // A thrown exception is logged and leaves ok false, so it is handled like a
                    // false result.
                    ok = task.execute();
                } catch (Throwable t) {
                    Log.e("ClientManager", "task " + task.getTaskName() + " failed", t);
                } finally {
                    thread.setName(poolName);
                }
                // retry indexes getRetryIntervals. With intervals {1000, 5000}, a failing task
                // runs again after 1000 ms and then after 5000 ms. After the third failure, 2 is
                // not below 2, so retrying stops. Success or exhausted retries lead to a repeat
                // only when isRepeatable is true.
                long[] retries = task.getRetryIntervals();
                if (!ok && retries != null && retry < retries.length) {
                    schedule(task, retries[retry], retry + 1);
                } else if (task.isRepeatable()) {
                    // A repeat passes retry 0, so each period gets the full list of retry
                    // intervals again.
                    schedule(task, task.getIntervalMillis(), 0);
                }
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
