package jaldalix.common.host;

/**
 * A callback of the network client, kept by CallbackDispatcher.
 */
public interface NetworkCallback {
}
