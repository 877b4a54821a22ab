/*
 * Wraps a response body held either as a byte array or as an unread stream. bytes() drains the
 * stream once and caches the array, so later calls to bytes(), string() and byteStream() all reuse
 * it. Until then, byteStream() returns the live stream itself, which can be read only once.
 * close() touches only the stream, so a body built from bytes needs no closing.
 */
package jaldalix.common.host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A response body: read in full, or, for a streaming call, a stream the caller reads and closes.
 */
public class ResponseBody implements Closeable {
    private final String contentType;
    /**
     * Not final, because bytes() fills it in when the body began as a stream.
     */
    private byte[] bytes;
    private final InputStream stream;

    public ResponseBody(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
        this.stream = null;
    }

    public ResponseBody(String contentType, InputStream stream) {
        this.contentType = contentType;
        this.stream = stream;
    }

    public String contentType() {
        return contentType;
    }

    public InputStream byteStream() {
        return bytes != null ? new ByteArrayInputStream(bytes) : stream;
    }

    /** Reads a streamed body to its end (and closes the stream). */
    public synchronized byte[] bytes() throws IOException {
        // The method is synchronized so two readers cannot both drain the stream; the second
        // reader finds the cached array.
        if (bytes == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = stream) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            bytes = out.toByteArray();
        }
        return bytes;
    }

    /** The body as text, in the charset the Content-Type names, else UTF-8. */
    public String string() throws IOException {
        Charset charset = Charset.forName("UTF-8");
        int at = contentType == null ? -1 : contentType.toLowerCase(Locale.US).indexOf("charset=");
        if (at >= 0) {
            try {
                // Example: for 'text/html; Charset="ISO-8859-1"; x=1', the lower-cased copy finds
                // the index, and the 8 characters of 'charset=' are skipped in the original text.
                // The part before ';' is taken, and quotes and spaces are stripped, giving
                // ISO-8859-1.
                charset = Charset.forName(contentType.substring(at + 8).split(";")[0].replace("\"", "").trim());
            } catch (RuntimeException ignored) {
                // an unknown charset name: keep UTF-8
            }
        }
        return new String(bytes(), charset);
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }
}
