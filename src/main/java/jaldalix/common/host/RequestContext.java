package jaldalix.common.host;

/**
 * A request as NetworkHub's HTTP-DNS service sees it.
 */
public interface RequestContext {
}
