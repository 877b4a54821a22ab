// Stand-in for the network library's init entry (outside code, served by no registry). Its depend
// does the host probe GET over HttpURLConnection, maps a failure to a status code and writes
// monitor logs to logcat.
package com.bytedance.ttnet;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TTNetInit {
    private static final Depend sDepend = new Depend();

    public static Depend getTTNetDepend() {
        return sDepend;
    }

    public static class Depend {
        private static final int TIMEOUT_MS = 15000;

        public void monitorLogSend(String logType, JSONObject json) {
            Log.i("TTNetMonitor", logType + " " + json);
        }

        /**
         * GETs url and returns the body, read up to maxLength bytes (-1: all). A non-2xx status
         * throws, so callers count only real answers as reachable.
         */
        public String executeGet(int maxLength, String url) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new StatusException(code);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((maxLength < 0 || out.size() < maxLength) && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, maxLength < 0 ? n : Math.min(n, maxLength - out.size()));
                    }
                }
                return out.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        }

        /** The HTTP status of a status failure; -1 when no response came back. */
        public int getStatusCode(Throwable t, Object extra) {
            return t instanceof StatusException ? ((StatusException) t).status : -1;
        }
    }

    static class StatusException extends IOException {
        final int status;

        StatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
