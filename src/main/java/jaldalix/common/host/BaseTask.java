/*
 * Describes background work to a runner: execute does the work, and the overridable getters give
 * its name, retry delays, repeat interval and thread priority. Left as they are, the defaults make
 * a task that runs once, is never retried and uses the normal priority.
 */
package jaldalix.common.host;

import android.os.Process;

/**
 * A unit of background work for ClientManager.execute. execute() returning false is retried after
 * each of getRetryIntervals() in turn; a repeatable task runs again getIntervalMillis() after each
 * run.
 */
public abstract class BaseTask {

    public enum ThreadPriority {
        NORMAL(Process.THREAD_PRIORITY_DEFAULT);

        final int osPriority;

        ThreadPriority(int osPriority) {
            this.osPriority = osPriority;
        }
    }

    private final ThreadPriority priority;

    protected BaseTask(ThreadPriority priority) {
        // A null priority falls back to NORMAL, so getThreadPriority never returns null.
        this.priority = priority == null ? ThreadPriority.NORMAL : priority;
    }

    /**
     * For tasks built over a host context (RangersEventVerifyTask keeps its own); the runner needs
     * nothing from it.
     */
    protected BaseTask(Object hostContext) {
        this(ThreadPriority.NORMAL);
    }

    /** Returns false to have the runner retry. */
    public abstract boolean execute();

    public String getTaskName() {
        return getClass().getSimpleName();
    }

    public long[] getRetryIntervals() {
        // An empty array means a false from execute is not retried.
        return new long[0];
    }

    public boolean isRepeatable() {
        return false;
    }

    public long getIntervalMillis() {
        return 0;
    }

    public ThreadPriority getThreadPriority() {
        return priority;
    }
}
