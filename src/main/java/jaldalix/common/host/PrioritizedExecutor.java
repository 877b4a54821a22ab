/*
 * Wraps every command in an Entry that orders by descending priority, then by submission sequence,
 * and feeds it to a fixed-size pool whose queue is a PriorityBlockingQueue. Tasks with a positive
 * delay are first held by a single timer thread. Plain Runnables count as priority 0 with no
 * delay.
 */
package jaldalix.common.host;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the calls of the Retrofits: a PrioritizedTask waits its getDelay() first, then waiting
 * tasks run by higher priority(), and in their order within a priority.
 */
public class PrioritizedExecutor implements Executor {
    private static final AtomicLong sSequence = new AtomicLong();
    private final ThreadPoolExecutor pool;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(daemon("http-delay"));

    public PrioritizedExecutor(int threads) {
        // The core and maximum sizes match, so the queue orders tasks only once all threads are
        // busy; a task arriving while a thread is free runs at once, whatever its priority. Idle
        // threads, core ones included, exit after 30 seconds.
        pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<>(),
                daemon("http"));
        pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable command) {
        int delay = command instanceof PrioritizedTask ? ((PrioritizedTask) command).getDelay() : 0;
        // The Entry, and so its sequence, is made now, so a delayed task still sorts ahead of
        // same-priority tasks submitted during its delay.
        Entry entry = new Entry(command);
        if (delay > 0) {
            timer.schedule(() -> pool.execute(entry), delay, TimeUnit.MILLISECONDS);
        } else {
            pool.execute(entry);
        }
    }

    private static ThreadFactory daemon(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    private static final class Entry implements Runnable, Comparable<Entry> {
        private final Runnable task;
        private final int priority;
        private final long sequence = sSequence.getAndIncrement();

        Entry(Runnable task) {
            this.task = task;
            this.priority = task instanceof PrioritizedTask ? ((PrioritizedTask) task).priority() : 0;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(Entry other) {
            // For example, with priorities 5 and 1 waiting, 5 runs first; two tasks of priority 3
            // with sequences 7 and 9 run 7 first.
            return priority != other.priority ? Integer.compare(other.priority, priority)
                    : Long.compare(sequence, other.sequence);
        }
    }
}
