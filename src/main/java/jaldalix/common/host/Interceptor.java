/*
 * An interceptor receives the chain: request() gives the current request, and proceed sends a
 * request, possibly changed, on to the next link.
 */
package jaldalix.common.host;

/**
 * A link of a call's chain: it may change the request, answer it itself, or pass it on with
 * chain.proceed and look at the response. RawCall is the last link, the one that sends it.
 * I/O errors pass through the chain unchecked and reach Callback.onFailure as they are.
 */
public interface Interceptor {
    Response intercept(Chain chain);

    interface Chain {
        Request request();

        Response proceed(Request request);
    }
}
