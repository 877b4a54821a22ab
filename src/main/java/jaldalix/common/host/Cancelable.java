/*
 * A pair: cancel asks for the stop, isCanceled lets the running call check for it.
 */
package jaldalix.common.host;

/**
 * A call that can be stopped; a cancelled call ends in onFailure.
 */
public interface Cancelable {
    void cancel();

    boolean isCanceled();
}
