/*
 * Each proceed builds the next chain with index plus one and the given request, so the request an
 * interceptor passes on is what the later links see. The call and the metrics are carried along
 * unchanged.
 */
package jaldalix.common.host;

import java.util.List;

/**
 * The rest of a call's chain from one link on: proceed hands the request to interceptors[index]
 * with the chain after it.
 */
public class InterceptorChain implements Interceptor.Chain {
    private final List<Interceptor> interceptors;
    private final int index;
    private final Request request;
    private final Call call;
    private final RequestMetrics metrics;

    public InterceptorChain(List<Interceptor> interceptors, int index, Request request, Call call,
                            RequestMetrics metrics) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.call = call;
        this.metrics = metrics;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Response proceed(Request request) {
        if (index >= interceptors.size()) {
            // Reached when the last link calls proceed instead of answering, so the list must end
            // with a link that sends the request.
            throw new IllegalStateException("no interceptor left to send " + request.getUrl());
        }
        InterceptorChain next = new InterceptorChain(interceptors, index + 1, request, call, metrics);
        Response response = interceptors.get(index).intercept(next);
        // A null response from an interceptor fails here, with that interceptor named, instead of
        // surfacing later at the caller.
        if (response == null) {
            throw new NullPointerException("interceptor " + interceptors.get(index) + " returned null");
        }
        return response;
    }
}
