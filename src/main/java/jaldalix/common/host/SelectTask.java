/*
 * Adapts a Runnable to BaseTask. execute runs the body and returns true once it finishes; an
 * exception from the body propagates out of execute. The name, interval and repeat flag are fixed
 * at construction and returned unchanged by the getters.
 */
package jaldalix.common.host;

/**
 * A named task that runs one Runnable; used by NetChannelSelector for its host probe.
 */
public class SelectTask extends BaseTask {
    private final String name;
    /**
     * This int is widened to long by getIntervalMillis; as an int it stays below Integer.MAX_VALUE
     * milliseconds, about 24.8 days.
     */
    private final int intervalMillis;
    private final Runnable body;
    private final boolean repeatable;

    public SelectTask(String name, ThreadPriority priority, int intervalMillis, Runnable body, boolean repeatable) {
        super(priority);
        this.name = name;
        this.intervalMillis = intervalMillis;
        this.body = body;
        this.repeatable = repeatable;
    }

    @Override
    public boolean execute() {
        body.run();
        return true;
    }

    @Override
    public String getTaskName() {
        return name;
    }

    @Override
    public boolean isRepeatable() {
        return repeatable;
    }

    @Override
    public long getIntervalMillis() {
        return intervalMillis;
    }
}
