/*
 * Overloaded add and remove pairs for both listener kinds, so one implementation handles callbacks
 * and observers alike.
 */
package jaldalix.common.host;

/**
 * Registration of network callbacks and observers (ClientManager).
 */
public interface CallbackRegistry {
    void register(NetworkCallback callback);

    void unregister(NetworkCallback callback);

    void register(NetworkObserver observer);

    void unregister(NetworkObserver observer);
}
