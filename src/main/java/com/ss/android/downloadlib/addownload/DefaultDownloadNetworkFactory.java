/*
 * Sends a simple HTTP request for the library when the host supplies no network factory of its
 * own. execute hands the work to the IO pool, where request encodes the params once, then either
 * appends them to the URL or writes them as the body. It reads the whole reply as UTF-8 text and
 * always disconnects. Anything request throws, including an error status, reaches the callback's
 * onError instead of onResponse, and both callbacks run on the pool thread, never on the caller's.
 */
package com.ss.android.downloadlib.addownload;

import android.net.Uri;

import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.IHttpCallback;
import com.ss.android.downloadlib.DownloadComponentManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The network factory used when the host sets none: the params go in the query of a GET and in a
 * form body of a POST; the request runs on the IO pool and answers the callback from there.
 */
class DefaultDownloadNetworkFactory implements DownloadNetworkFactory {

    @Override
    public void execute(final String method, final String url, final Map<String, Object> params, final IHttpCallback callback) {
        // Returns at once; the callback fires later on an IO thread, so callers must not assume
        // they are on the main thread.
        DownloadComponentManager.getInstance().submitIOTask(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = request(method, url, params);
                } catch (Exception e) {
                    // Every failure, from a malformed URL to an HTTP error status, ends here, and
                    // the return keeps onResponse from also running.
                    callback.onError(e);
                    return;
                }
                callback.onResponse(body);
            }
        });
    }

    private static String request(String method, String url, Map<String, Object> params) throws IOException {
        Uri.Builder query = new Uri.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Uri.Builder percent-encodes each key and value, and String.valueOf turns a null
                // value into the text null, so {a: 1, b: null} gives a=1&b=null.
                query.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // This is null when no params were appended, which the next lines treat as having nothing
        // to send.
        String encoded = query.build().getEncodedQuery();
        boolean post = "POST".equalsIgnoreCase(method);
        // For a GET, the params are joined with & when the URL already has a query, so x?k=1 with
        // a=1 becomes x?k=1&a=1; a POST keeps the URL as given.
        String target = post || encoded == null ? url : url + (url.contains("?") ? "&" : "?") + encoded;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any method other than POST, compared case-insensitively, is sent as GET.
            connection.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write((encoded == null ? "" : encoded).getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and up become an IOException, so execute reports them through
            // onError.
            if (code >= 400) {
                throw new IOException("http status " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
