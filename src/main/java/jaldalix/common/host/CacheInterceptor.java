/*
 * Sits in the interceptor chain in front of the network: eligible requests are looked up in a
 * static map keyed by response type and URL, answered from the stored bytes while unexpired, and
 * otherwise sent on with chain.proceed. The map is shared by every instance; an expired entry
 * stays until the same key is fetched and stored again.
 */
package jaldalix.common.host;

import android.os.SystemClock;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the 2xx answers to GET requests that the server marks "Cache-Control: max-age=N", and
 * answers the same request (URL and response type) from memory for those N seconds. Each answer
 * from the cache gets its body converted anew, so callers never share one object.
 */
public class CacheInterceptor implements Interceptor {
    private static final Pattern MAX_AGE = Pattern.compile("max-age=(\\d+)");
    private static final Map<String, Entry> sCache = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public Response intercept(Chain chain) {
        Request request = chain.request();
        ServiceMethod<?> method = request.serviceMethod;
        // Requests that are not GET, have no service method, stream their body or need no return
        // value skip the cache in both directions.
        if (!"GET".equals(request.getMethod()) || method == null || method.streaming || !request.needReturn) {
            return chain.proceed(request);
        }
        // Putting the response type in the key keeps apart two methods that hit the same URL but
        // convert to different types.
        String key = method.responseType.toString() + " " + request.getUrl();
        Entry entry = sCache.get(key);
        // elapsedRealtime is monotonic, so changing the wall clock neither extends nor cuts an
        // entry's life.
        if (entry != null && SystemClock.elapsedRealtime() < entry.expiresAt) {
            Response cached = new Response<>(entry.response.code(), entry.response.headers(),
                    new ResponseBody(entry.response.header("Content-Type"), entry.body));
            cached.body = method.parseResponse(cached.rawBody);
            return cached;
        }
        Response response = chain.proceed(request);
        String cacheControl = response.header("Cache-Control");
        Matcher maxAge = MAX_AGE.matcher(cacheControl == null ? "" : cacheControl);
        if (response.isSuccessful() && response.rawBody != null && maxAge.find()) {
            try {
                // Example: max-age=60 stored at elapsed time 1,000,000 ms gives an expiresAt of
                // 1,060,000 ms.
                sCache.put(key, new Entry(response, response.rawBody.bytes(),
                        SystemClock.elapsedRealtime() + Long.parseLong(maxAge.group(1)) * 1000));
            } catch (IOException | NumberFormatException e) {
                // not kept: the answer still goes to the caller
            }
        }
        return response;
    }

    private static final class Entry {
        final Response response;
        final byte[] body;
        final long expiresAt;

        Entry(Response response, byte[] body, long expiresAt) {
            this.response = response;
            this.body = body;
            this.expiresAt = expiresAt;
        }
    }
}
