package jaldalix.common.host;

/**
 * Answers a request without the network: route returns the response, or null to let the request
 * go to the server.
 */
public interface Router {
    Response route(Request request);

    /** Gives the Router a Retrofit asks before each request goes out. */
    interface Factory {
        Router get();
    }
}
