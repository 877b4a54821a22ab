/*
 * Pairs the raw bytes of a request body with their MIME type, and stores the array as given rather
 * than copying it.
 */
package jaldalix.common.host;

/**
 * A request body: its bytes and their MIME type (sent as Content-Type).
 */
public class RequestBody {
    private final String mimeType;
    private final byte[] bytes;

    public RequestBody(String mimeType, byte[] bytes) {
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    public String mimeType() {
        return mimeType;
    }

    public byte[] bytes() {
        return bytes;
    }
}
