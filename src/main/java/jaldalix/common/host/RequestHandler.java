/*
 * route forwards straight to handle, so a null from handle lets the request reach the network.
 */
package jaldalix.common.host;

/**
 * A Router written as a handler: routing a request is handling it.
 */
public interface RequestHandler extends Router {
    Response handle(Request request);

    @Override
    default Response route(Request request) {
        return handle(request);
    }
}
