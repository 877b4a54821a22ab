/*
 * Holds an HTTP result: status code, header map and raw body bytes, set only by the constructors
 * and exposed through getters without copying.
 */
package jaldalix.common.host;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class HttpResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Map<String, String> headers;
    private int statusCode;
    private byte[] body;

    public HttpResponse(int statusCode, Map<String, String> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Leaves headers null, so getHeaders returns null for responses built this way.
     */
    public HttpResponse(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    /**
     * Return response headers.
     */
    @Nullable
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Return http return code
     */
    public int getStatusCode() {
        return statusCode;
    }


    /**
     * Returns content body byte array.
     */
    public byte[] getBody() {
        // Returns the array itself, so changes a caller makes to it are visible through this
        // object.
        return body;
    }


}
