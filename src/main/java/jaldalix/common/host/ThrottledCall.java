/*
 * Wraps a service method and its arguments as a call that builds its request lazily and runs it
 * through the method's interceptors, ending in the call's own raw call. Asynchronous enqueue hands
 * a prioritized task to the method's executor; when a process-wide throttler is set and enabled, a
 * first task builds the request, marks the call throttled or stores the failure, and only then
 * submits the real task, whose delay comes from the throttler's verdict on the request path.
 * Synchronous execute builds the request, sleeps on the calling thread for a throttled path and
 * runs the chain directly. Each method first offers itself to PatchProxy and returns any non-null
 * result instead of doing its own work.
 */
package jaldalix.common.host;

import android.os.SystemClock;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public class ThrottledCall<T> implements Call<T>, Cancelable, Copyable {
    /**
     * Shared by every instance; enqueue, the queued task's delay check and execute each read it
     * afresh, so a change also affects calls already queued.
     */
    private static RequestThrottler throttler;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passing null turns throttling off for later calls, and a queued task that reads null then
     * reports no delay.
     */
    public static void setThrottler(RequestThrottler throttler) {
        ThrottledCall.throttler = throttler;
    }

    private final Object[] args;
    private final ServiceMethod<T> serviceMethod;
    private final RawCall<T> rawCall;
    /**
     * Built lazily by the pre-task, the main task, execute or getRequest; execute always rebuilds
     * it, replacing any earlier one.
     */
    private Request request;
    /**
     * Set only by the pre-task after the request is built; it stays false when throttling was off
     * at enqueue or building failed, and getDelay then returns 0.
     */
    private boolean throttled;
    /**
     * Request-building error caught by the pre-task and rethrown inside the main task, so it
     * reaches onFailure instead of escaping to the executor.
     */
    private Throwable failure;
    /**
     * Wall-clock time of enqueue or execute, copied into the metrics as startWallTime when the
     * chain starts; it is 0 if neither ran.
     */
    private long startTime;

    ThrottledCall(ServiceMethod<T> serviceMethod, Object[] args) {
        this.serviceMethod = serviceMethod;
        this.args = args;
        // Each call, a copy included, gets a fresh raw call; it is the chain's last link and is
        // what isExecuted, isCanceled, tag and cancel consult.
        this.rawCall = new RawCall<>(serviceMethod);
    }

    /**
     * isEnabled decides whether enqueue adds the pre-task and whether execute sleeps;
     * shouldThrottle judges a request path; getDelayMillis gives the wait.
     */
    public interface RequestThrottler {
        boolean shouldThrottle(String path);
        int getDelayMillis();
        boolean isEnabled();
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "b17ee713d6ada0d6ebbc10235bbdac35")
                != null) {
            return;
        }
        final RequestMetrics metrics = serviceMethod.getMetrics();
        metrics.enqueueStart = SystemClock.uptimeMillis();
        startTime = System.currentTimeMillis();
        // Checked after the metrics are stamped, so a null callback still records enqueueStart
        // before it is rejected.
        if (callback == null) throw new NullPointerException("callback == null");

        if (rawCall != null) {
            if (rawCall.isExecuted()) {
                throw new IllegalStateException("Already executed.");
            }
        }

        final Executor executor = serviceMethod.executor;
        // A callback that also implements ResponseListener is passed to the request builder and
        // receives each response a second time.
        final ResponseListener responseListener = callback instanceof ResponseListener ?
                (ResponseListener) callback : null;

        final Runnable task = new PrioritizedTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isStreaming() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "26053a087e272685a79260f73062515b");
                if (result != null) {
                    return (Boolean) result.result;
                }
                return serviceMethod.streaming;
            }

            @Override
            public int getDelay() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "1441d6b43fcadd335b815fd8773a152d");
                if (result != null) {
                    return (Integer) result.result;
                }
                // No delay unless the pre-task ran and built the request. The throttler is static
                // and may have been cleared or swapped since enqueue, so it is read once here; a
                // clear from another thread cannot come between the check and the use.
                RequestThrottler current = throttler;
                if (current == null || !throttled) {
                    return 0;
                }
                // Example: throttler set, pre-task done, shouldThrottle of the path is true and
                // getDelayMillis is 300, so this logs the URL with 300 and returns 300. isEnabled
                // was checked only at enqueue, so here shouldThrottle alone decides.
                if (current.shouldThrottle(request.getPath())) {
                    int delay = current.getDelayMillis();
                    if (request != null) {
                        Log.d("RequestThrottle", request.getUrl() + " sleeps for " + delay + " milliseconds");
                    }
                    return delay;
                }
                return 0;
            }

            @Override
            public int priority() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "81d6311e7a38e3b2bb557b1cd4ed2e45");
                if (result != null) {
                    return (Integer) result.result;
                }
                return serviceMethod.priority;
            }

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "0e5f49b3eca2c2480fccb9cf57f4c8f8") != null) {
                    return;
                }
                Response<T> response;
                try {
                    // Trace: the pre-task's createRequest threw, so failure is set, throttled is
                    // false, getDelay returned 0, and the catch below sends the stored error to
                    // onFailure.
                    if (failure != null) throw failure;
                    // Null when throttling was off at enqueue, so the request is built here rather
                    // than in the pre-task.
                    if (request == null) {
                        metrics.createRequestStart = SystemClock.uptimeMillis();
                        request = serviceMethod.createRequest(responseListener, args);
                        metrics.createRequestEnd = SystemClock.uptimeMillis();
                    }
                    response = executeChain();
                } catch (Throwable t) {
                    deliverFailure(t);
                    return;
                }
                // Kept outside the try, so an exception thrown by a callback is never turned into
                // a second onFailure.
                deliver(response);
            }

            private void deliver(Response<T> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
                        "6432bfc31393b86d184b675155538652") != null) {
                    return;
                }
                try {
                    // The callback goes first; if it throws, the listener is skipped because both
                    // share one try.
                    callback.onResponse(ThrottledCall.this, response);
                    if (responseListener != null) {
                        responseListener.onResponse(ThrottledCall.this, response);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            private void deliverFailure(Throwable t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false,
                        "c3254f901067f0017fd8b62073687b86") != null) {
                    return;
                }
                try {
                    // Only the callback hears of failures; the ResponseListener receives responses
                    // alone.
                    callback.onFailure(ThrottledCall.this, t);
                } catch (Throwable inner) {
                    inner.printStackTrace();
                }
            }
        };

        // Read once so the isEnabled check and the choice of path use the same throttler.
        RequestThrottler current = throttler;
        if (current != null && current.isEnabled()) {
            // Builds the request first so the task can check it against the throttler.
            executor.execute(new PrioritizedTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean isStreaming() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                            "8f45922fd27816285a6f3d9f7f3acb8b");
                    if (result != null) {
                        return (Boolean) result.result;
                    }
                    return serviceMethod.streaming;
                }

                @Override
                public int getDelay() {
                    return 0;
                }

                @Override
                public int priority() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                            "aa3c5240c31d6521a632df977d9c361d");
                    if (result != null) {
                        return (Integer) result.result;
                    }
                    return serviceMethod.priority;
                }

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                            "c1c4e4d5e883f874f7d369b625d7dfe5") != null) {
                        return;
                    }
                    try {
                        // The request is normally still null here, since nothing else builds it
                        // between enqueue and this task.
                        if (request == null) {
                            final RequestMetrics metrics = serviceMethod.getMetrics();
                            metrics.createRequestStart = SystemClock.uptimeMillis();
                            request = serviceMethod.createRequest(responseListener, args);
                            metrics.createRequestEnd = SystemClock.uptimeMillis();
                        }
                        // Reached only after a successful build, which is what lets getDelay trust
                        // the request.
                        throttled = true;
                    } catch (Throwable t) {
                        // Kept and rethrown when the task runs
                        failure = t;
                    }
                    // Submitted from inside the pre-task, so the main task is queued only after
                    // request, throttled and failure are written, and those writes are visible to
                    // it through the executor hand-off.
                    executor.execute(task);
                }
            });
        } else {
            // Without an enabled throttler the main task is queued at once with throttled false,
            // so its delay is 0.
            executor.execute(task);
        }
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ff89f7770dc9c29c620553d763aa5657")
                != null) {
            return;
        }
        if (rawCall != null) {
            // Cancellation acts only on the raw call; the interceptors and any queued task are not
            // told directly.
            rawCall.cancel();
        }
    }

    @Override
    public Object clone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "07bfcc19d61a0433e8fef483a8fab1db");
        if (result != null) {
            return result.result;
        }
        return copyCall();
    }

    /**
     * Parsing is left entirely to the service method.
     */
    public T parseBody(ResponseBody responseBody) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{responseBody}, this, changeQuickRedirect, false,
                "e8499db78a125b71946f335cc059309e");
        if (result != null) {
            return (T) result.result;
        }
        return serviceMethod.parseResponse(responseBody);
    }

    @Override
    public void releaseResources() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "33a8fbd10830ac4197551c8e0cc8082f")
                != null) {
            return;
        }
        if (rawCall != null) {
            rawCall.releaseResources();
        }
    }

    @Override
    public Object tag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "02209944b2a893fc41cd1e92308f521f");
        if (result != null) {
            return result.result;
        }
        if (rawCall != null) {
            return rawCall.tag();
        }
        return null;
    }

    @Override
    public boolean isCanceled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "5db2ebbcc0528cbe45af072b2d8eba89");
        if (result != null) {
            return (Boolean) result.result;
        }
        return rawCall != null && rawCall.isCanceled();
    }

    public RequestMetrics getMetrics() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "dbaf0f8a19ea9a209e4d3aeb25072acc");
        if (result != null) {
            return (RequestMetrics) result.result;
        }
        return serviceMethod.getMetrics();
    }

    /**
     * The copy shares the service method and the same args array but gets a new raw call, so it
     * has not executed and can be enqueued again.
     */
    public ThrottledCall<T> copyCall() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "07bfcc19d61a0433e8fef483a8fab1db");
        if (result != null) {
            return (ThrottledCall) result.result;
        }
        return new ThrottledCall<>(this.serviceMethod, this.args);
    }

    Response executeChain() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "c6d0cae156d527e59f6c673947df009e");
        if (result != null) {
            return (Response) result.result;
        }
        final RequestMetrics metrics = serviceMethod.getMetrics();
        metrics.chainStart = SystemClock.uptimeMillis();
        // A fresh list keeps the service method's interceptor list unchanged while the raw call is
        // appended as the final link.
        List<Interceptor> finalChain = new LinkedList<>();
        finalChain.addAll(serviceMethod.interceptors);
        finalChain.add(rawCall);
        metrics.startWallTime = startTime;
        metrics.chainWallTime = System.currentTimeMillis();
        // Starts at index 0 with the stored request; each interceptor passes control onward until
        // the raw call returns the response.
        Response response = new InterceptorChain(finalChain, 0, request, this, metrics)
                .proceed(request);
        // The same metrics object timed enqueue or execute and request building, so the response
        // carries the full timeline.
        response.setMetrics(metrics);
        return response;
    }

    @Override
    public Response<T> execute() {
        try {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "f4dc28d541d64b895f599eea0a823fc5");
            if (result != null) {
                return (Response) result.result;
            }
            final RequestMetrics metrics = serviceMethod.getMetrics();
            metrics.executeStart = SystemClock.uptimeMillis();
            startTime = System.currentTimeMillis();
            metrics.createRequestStart = SystemClock.uptimeMillis();
            // No listener is passed on the synchronous path, unlike enqueue.
            request = serviceMethod.createRequest(null, args);
            metrics.createRequestEnd = SystemClock.uptimeMillis();
            RequestThrottler current = throttler;
            // Example: enabled throttler, shouldThrottle true, getDelayMillis 300; the calling
            // thread sleeps 300 ms before the chain, where enqueue would instead report the delay
            // from the task.
            if (current != null && current.isEnabled() && current.shouldThrottle(request.getPath())) {
                int delay = current.getDelayMillis();
                Log.d("RequestThrottle", request.getUrl() + " sleeps for " + delay + " milliseconds");
                Thread.sleep(delay);
            }
            return executeChain();
        } catch (Throwable t) {
            // Any throwable, an interruption of the sleep included, escapes unchanged and
            // unwrapped, even though execute declares no checked exceptions.
            throw rethrow(t);
        }
    }

    @Override
    public synchronized boolean isExecuted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "b19c018b4e460da89a833545d4d96b2a");
        if (result != null) {
            return (Boolean) result.result;
        }
        return rawCall != null && rawCall.isExecuted();
    }

    @Override
    public Call cloneCall() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "07bfcc19d61a0433e8fef483a8fab1db");
        if (result != null) {
            return (Call) result.result;
        }
        return copyCall();
    }

    @Override
    public Request getRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "d49fa50d93821705d63d3ba26c38bee7");
        if (result != null) {
            return (Request) result.result;
        }
        // A request held by the raw call is preferred; the stored or newly built one serves only
        // when it has none.
        if (rawCall != null) {
            final Request rawCallRequest = rawCall.getRequest();
            if (rawCallRequest != null) {
                return rawCallRequest;
            }
        }

        if (request == null) {
            try {
                final RequestMetrics metrics = serviceMethod.getMetrics();
                metrics.createRequestStart = SystemClock.uptimeMillis();
                request = serviceMethod.createRequest(null, args);
                metrics.createRequestEnd = SystemClock.uptimeMillis();
            } catch (RuntimeException e) {
                throw e; // Don't wrap runtime exceptions.
            } catch (IOException e) {
                // Only IOException is wrapped, keeping getRequest free of checked exceptions.
                throw new RuntimeException("Unable to create request.", e);
            }
        }

        return request;
    }

    // Rethrows any throwable without declaring it.
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The cast to E is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw rethrow(t), and nothing is ever returned.
        throw (E) thrown;
    }
}
