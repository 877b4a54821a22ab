/*
 * Runs one HTTP call as the final interceptor. intercept marks the call executed, tries the
 * service method's router, falls back to sending through its HttpClient, and parses a successful
 * body when the request wants it. cancel may come from any thread: it sets a flag that is checked
 * before sending and disconnects whatever connection is already open. A canceled call's errors are
 * turned into an IOException "Canceled".
 */
package jaldalix.common.host;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The last link of a call's chain: it asks the Retrofit's router first and, when that gives no
 * answer, sends the request through the HttpClient. A 2xx body is converted to the method's
 * response type here.
 */
public class RawCall<T> implements Interceptor, Cancelable {
    private final ServiceMethod<T> serviceMethod;
    private volatile boolean canceled;
    /**
     * Guarded by this object's lock; the other fields are volatile so that cancel, tag and
     * getRequest see them from any thread.
     */
    private boolean executed;
    private volatile HttpURLConnection connection;
    private volatile Request request;

    public RawCall(ServiceMethod<T> serviceMethod) {
        this.serviceMethod = serviceMethod;
    }

    @Override
    public Response intercept(Chain chain) {
        Request request = chain.request();
        // Only the first intercept proceeds; a second one on the same call throws at once.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        // Stored before the cancel check, so tag and getRequest work even for a call canceled
        // before it ran.
        this.request = request;
        if (canceled) {
            throw RawCall.<RuntimeException>sneaky(new IOException("Canceled"));
        }
        try {
            Response<T> response = route(request);
            if (response == null) {
                response = send(request);
            }
            // The body is parsed only for a successful status, a request with needReturn set and a
            // raw body that is present; otherwise the response is returned without parsing.
            if (response.isSuccessful() && request.needReturn && response.rawBody != null) {
                response.body = serviceMethod.parseResponse(response.rawBody);
            }
            return response;
        } catch (IOException | RuntimeException e) {
            // A connection cut by cancel() fails in the reading thread with an I/O error or, inside
            // HttpURLConnection, a NullPointerException: either way the call was canceled.
            throw RawCall.<RuntimeException>sneaky(canceled ? new IOException("Canceled", e) : e);
        }
    }

    @SuppressWarnings("unchecked")
    private Response<T> route(Request request) {
        // A null factory or a null router means no routing, and so does a router that returns
        // null; in each case the request goes to send.
        Router router = serviceMethod.routerFactory == null ? null : serviceMethod.routerFactory.get();
        return router == null ? null : router.route(request);
    }

    private Response<T> send(Request request) throws IOException {
        HttpClient client = serviceMethod.client;
        HttpURLConnection connection = client.open(request);
        this.connection = connection;
        // cancel may have run between open and the assignment above and seen no connection; this
        // re-check disconnects in that case.
        if (canceled) {
            connection.disconnect();
        }
        HttpResponse http = client.execute(connection, request, serviceMethod.streaming);
        List<Header> headers = new ArrayList<>();
        String contentType = null;
        for (Map.Entry<String, String> header : http.getHeaders().entrySet()) {
            headers.add(new Header(header.getKey(), header.getValue()));
            if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                contentType = header.getValue();
            }
        }
        // A streamed body stays open for the caller; closing it cancels this call.
        ResponseBody body = serviceMethod.streaming
                ? new ResponseBody(contentType, new CancellableInputStream(HttpClient.body(connection), this))
                : new ResponseBody(contentType, http.getBody());
        return new Response<>(http.getStatusCode(), headers, body);
    }

    public synchronized boolean isExecuted() {
        return executed;
    }

    /** Stops the call: before it is sent, it fails at once; while in flight, its connection is cut. */
    @Override
    public void cancel() {
        canceled = true;
        releaseResources();
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Disconnects the current connection, if there is one; before send opens a connection it does
     * nothing.
     */
    public void releaseResources() {
        HttpURLConnection connection = this.connection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    public Object tag() {
        Request request = this.request;
        return request == null ? null : request.getTag();
    }

    public Request getRequest() {
        return request;
    }

    // Throws a checked exception without declaring it, so I/O errors reach onFailure unwrapped.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneaky(Throwable t) throws E {
        throw (E) t;
    }
}
