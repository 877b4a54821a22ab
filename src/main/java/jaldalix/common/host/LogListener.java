/*
 * A single-method callback, so a lambda can serve as the listener.
 */
package jaldalix.common.host;

/**
 * Told, once LogFacade.init has replayed the lines kept from before it, how many bytes the default
 * log holds. Add it before init.
 */
public interface LogListener {
    void onStats(long writtenBytes);
}
