package jaldalix.common.host;

/**
 * The request NetworkHub's cookie provider loads cookies for.
 */
public interface CookieRequest {
}
