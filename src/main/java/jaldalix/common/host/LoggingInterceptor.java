/*
 * Wraps the rest of the chain. Time is measured with elapsedRealtime, which does not jump when the
 * wall clock changes. The request line goes to ALogger at debug level on success and at error
 * level on failure.
 */
package jaldalix.common.host;

import android.os.SystemClock;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;

/**
 * Logs each request with its status and time, or its failure.
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "gsdk_http";

    @Override
    public Response intercept(Chain chain) {
        Request request = chain.request();
        long start = SystemClock.elapsedRealtime();
        try {
            Response response = chain.proceed(request);
            ALogger.d(TAG, request.getMethod() + " " + request.getUrl() + " -> " + response.code() + " ("
                    + (SystemClock.elapsedRealtime() - start) + " ms)");
            return response;
        } catch (Throwable t) {
            ALogger.e(TAG, request.getMethod() + " " + request.getUrl() + " failed", t);
            // Rethrown unchanged after logging, so callers see the same failure. Catching
            // Throwable compiles because proceed declares no checked exceptions.
            throw t;
        }
    }
}
