/*
 * The delay is in milliseconds, with zero or less running at once, and higher priority() values
 * run first.
 */
package jaldalix.common.host;

/**
 * A task for PrioritizedExecutor: it waits getDelay() milliseconds, then runs before queued tasks
 * of lower priority().
 */
public interface PrioritizedTask extends Runnable {
    boolean isStreaming();

    int getDelay();

    int priority();
}
