package jaldalix.common.host;

/**
 * The base of the settings a BaseManager works from.
 */
public class BaseConfig {
}
