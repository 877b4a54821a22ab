package jaldalix.common.host;

import java.util.Queue;

/**
 * Hands LogFacade.init the lines logged before it started, so they reach the log file too.
 */
public interface LogCallback {
    /** The lines kept so far; from this call on, new lines go to LogFacade. */
    Queue<LogEntry> drainPending();

    /** The kept lines are written and may be let go. */
    void onDrained();
}
