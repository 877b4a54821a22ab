/*
 * Holds the status, headers and raw body of an answer. The typed body field is package-private, so
 * only package code can fill it after construction. Metrics stay null until setMetrics attaches
 * them.
 */
package jaldalix.common.host;

import java.util.List;

/**
 * The answer to a request. The interceptors and routers build it from the raw body; once the
 * status is 2xx, RawCall converts the raw body into body(). Otherwise body() stays null and the
 * raw body is the errorBody().
 */
public class Response<T> {
    private final int code;
    private final List<Header> headers;
    final ResponseBody rawBody;
    T body;
    private RequestMetrics metrics;

    public Response(int code, List<Header> headers, ResponseBody rawBody) {
        this.code = code;
        this.headers = headers;
        this.rawBody = rawBody;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        // Codes 200 through 299 count as success: 204 does, while 199 and 304 do not.
        return code >= 200 && code < 300;
    }

    public List<Header> headers() {
        return headers;
    }

    /** The first value of the named header (case-insensitive), or null. */
    public String header(String name) {
        // Headers are scanned in list order, so when a name repeats the earliest value wins.
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    public T body() {
        return body;
    }

    public ResponseBody errorBody() {
        return isSuccessful() ? null : rawBody;
    }

    public RequestMetrics getMetrics() {
        return metrics;
    }

    public void setMetrics(RequestMetrics metrics) {
        this.metrics = metrics;
    }
}
