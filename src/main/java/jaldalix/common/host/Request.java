/*
 * Holds one immutable request, built by ServiceMethod.createRequest from a call's arguments and
 * read by interceptors and routers. The only way to change it is newBuilder(), which copies every
 * field and lets only the header list be replaced. An interceptor that adds a header therefore
 * works on a copy, and the original request keeps its own list. needReturn and serviceMethod are
 * package-private, so only code in this package reaches the ServiceMethod that later converts the
 * raw response body.
 */
package jaldalix.common.host;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * One HTTP request as the interceptors see it. It does not change: newBuilder() makes a changed
 * copy.
 */
public class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final RequestBody body;
    private final Object tag;
    final boolean needReturn;
    /** The method that built it, which converts its response body. */
    final ServiceMethod<?> serviceMethod;

    Request(String method, String url, List<Header> headers, RequestBody body, Object tag, boolean needReturn,
            ServiceMethod<?> serviceMethod) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.tag = tag;
        this.needReturn = needReturn;
        this.serviceMethod = serviceMethod;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** The path of the URL, e.g. "/api/user" for "http://host/api/user?id=1". */
    public String getPath() {
        // The URL is parsed again on every call, and the query string is never part of the result.
        return Uri.parse(url).getEncodedPath();
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    public Object getTag() {
        return tag;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private final Request request;
        private List<Header> headers;

        Builder(Request request) {
            this.request = request;
            // Until headers() is called, the copy shares the same list object as the original.
            this.headers = request.headers;
        }

        public Builder headers(List<Header> headers) {
            this.headers = new ArrayList<>(headers);
            return this;
        }

        public Request build() {
            return new Request(request.method, request.url, headers, request.body, request.tag, request.needReturn,
                    request.serviceMethod);
        }
    }
}
