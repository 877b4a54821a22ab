/*
 * A process-wide list that is only ever appended to. A Retrofit records mark() when it is built
 * and later asks since(mark) for the interceptors added after that.
 */
package jaldalix.common.host;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Global interceptors. RetrofitService registers each added interceptor here as well as its
 * factory in TTRetrofitFactory: a Retrofit takes the ones registered after it was built from here,
 * and the earlier ones from the factories it was built with, so each runs once.
 */
public class InterceptorHelper {
    /**
     * Copy-on-write, so registration from any thread does not disturb a copy being taken in since.
     */
    private static final List<Interceptor> sInterceptors = new CopyOnWriteArrayList<>();

    public static void register(Interceptor interceptor) {
        sInterceptors.add(interceptor);
    }

    /** How many are registered now; a Retrofit keeps this at its build. */
    static int mark() {
        return sInterceptors.size();
    }

    /** The interceptors registered after the mark was taken. */
    static List<Interceptor> since(int mark) {
        List<Interceptor> all = new ArrayList<>(sInterceptors);
        // Example: with a mark of 3 and 5 registered, the last two are returned. Math.min makes a
        // mark beyond the size give an empty list instead of throwing.
        return all.subList(Math.min(mark, all.size()), all.size());
    }
}
