/*
 * A single callback for a finished response, taking the call typed as Cancelable and a response of
 * any body type.
 */
package jaldalix.common.host;

/**
 * Hears the response of the request it was built with. It takes the call as a Cancelable so that
 * it is a method apart from Callback.onResponse: a callback that is also a listener hears each
 * response once through each of the two.
 */
public interface ResponseListener {
    void onResponse(Cancelable call, Response<?> response);
}
