package jaldalix.common.host;

/**
 * An observer of the network client, kept by CallbackDispatcher.
 */
public interface NetworkObserver {
}
