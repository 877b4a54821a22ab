package jaldalix.common.host;

/**
 * The details of a finished request that NetworkHub's reporters receive.
 */
public interface RequestDetail {
}
