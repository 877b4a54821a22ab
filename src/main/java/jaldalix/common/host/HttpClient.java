/*
 * Performs a request in two steps over HttpURLConnection. open sets a 15 second connect and read
 * timeout, the method and the headers. execute writes any body, collects the status and headers,
 * and then either buffers the whole body or leaves it for the caller to read through body(). Both
 * steps must run in that order on the same connection.
 */
package jaldalix.common.host;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The transport under RawCall: one HttpURLConnection per request.
 */
public class HttpClient {
    private static final int TIMEOUT_MILLIS = 15_000;

    /** Opens the connection with the request's method and headers; nothing is sent yet. */
    public HttpURLConnection open(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setRequestMethod(request.getMethod());
        for (Header header : request.getHeaders()) {
            // addRequestProperty keeps earlier values, so two headers with the same name are both
            // sent.
            connection.addRequestProperty(header.getName(), header.getValue());
        }
        return connection;
    }

    /**
     * Sends the body, if any, and reads the status, the headers and, unless streaming, the whole
     * body (for streaming, body() gives the stream).
     */
    public HttpResponse execute(HttpURLConnection connection, Request request, boolean streaming) throws IOException {
        RequestBody body = request.getBody();
        if (body != null) {
            connection.setDoOutput(true);
            // This comes after the request headers, so the body's MIME type replaces any
            // Content-Type header the request gave.
            connection.setRequestProperty("Content-Type", body.mimeType());
            // bytes() is called twice, once for the declared length and once for the data, so both
            // calls must give the same content.
            connection.setFixedLengthStreamingMode(body.bytes().length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.bytes());
            }
        }
        // getResponseCode sends the request if it has not gone yet, and it blocks until the status
        // line arrives.
        int code = connection.getResponseCode();
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // HttpURLConnection lists the status line under a null key, which is skipped here.
            // Multi-valued headers are joined with commas; for example, two Set-Cookie values
            // become one string.
            if (field.getKey() != null) {
                headers.put(field.getKey(), TextUtils.join(",", field.getValue()));
            }
        }
        if (streaming) {
            // A null body tells the caller to read the stream itself through body(), from the
            // still-open connection.
            return new HttpResponse(code, headers, null);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = body(connection)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return new HttpResponse(code, headers, out.toByteArray());
    }

    /** The response body's stream: the error stream for a status of 400 or more. */
    public static InputStream body(HttpURLConnection connection) throws IOException {
        // For a status of 400 or more, getInputStream would throw, so the error stream is used
        // instead. That stream can be null, which becomes an empty stream, so callers never get
        // null.
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return in != null ? in : new ByteArrayInputStream(new byte[0]);
    }
}
