/*
 * Holds one shared pair of lists as an enum singleton, so every registrant reaches the same
 * callbacks and observers.
 */
package jaldalix.common.host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process-wide set of network callbacks and observers that ClientManager registers.
 */
public enum CallbackDispatcher {
    INSTANCE;

    /**
     * Copy-on-write lists let dispatch iterate while others add or remove; adding the same
     * listener twice keeps two entries, and remove drops only the first.
     */
    final List<NetworkCallback> callbacks = new CopyOnWriteArrayList<>();
    final List<NetworkObserver> observers = new CopyOnWriteArrayList<>();

    public void add(NetworkCallback callback) {
        callbacks.add(callback);
    }

    public void remove(NetworkCallback callback) {
        callbacks.remove(callback);
    }

    public void add(NetworkObserver observer) {
        observers.add(observer);
    }

    public void remove(NetworkObserver observer) {
        observers.remove(observer);
    }
}
