/*
 * Turns annotated service interfaces into working objects. create() returns a dynamic proxy, and
 * each non-Object method call builds a new ServiceMethod from that method's annotations. It wraps
 * the ServiceMethod and the arguments in a ThrottledCall and passes that through the chosen call
 * adapter. Every ServiceMethod copies this instance's base URL, client, router factory,
 * interceptors, adapters and converters, so these are fixed at build time. The one exception is
 * global interceptors registered later.
 */
package jaldalix.common.host;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Makes service interfaces callable: create() gives an object whose methods build a call from
 * their annotations and arguments. The calls run on one shared PrioritizedExecutor.
 */
public class Retrofit {
    private static final Executor sExecutor = new PrioritizedExecutor(4);

    final String baseUrl;
    final HttpClient client;
    final Router.Factory routerFactory;
    /**
     * This is always the shared static executor; the builder offers no way to set another.
     */
    final Executor executor = sExecutor;
    private final List<Interceptor> interceptors;
    private final List<Converter.Factory> converterFactories;
    private final List<CallAdapter.Factory> callAdapterFactories;
    /** How many global interceptors there were at the build: only later ones are added to the calls. */
    private final int globalMark = InterceptorHelper.mark();

    private Retrofit(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.client = builder.client != null ? builder.client : new HttpClient();
        this.routerFactory = builder.routerFactory;
        // The builder's lists are copied, so adding to the builder after build() does not change
        // this instance.
        this.interceptors = new ArrayList<>(builder.interceptors);
        this.converterFactories = new ArrayList<>(builder.converterFactories);
        this.callAdapterFactories = new ArrayList<>(builder.callAdapterFactories);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            // Object methods such as hashCode and toString are answered by this Retrofit, so they
            // never go through the annotation parsing below.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            // A new ServiceMethod is made per invocation, so the annotations are parsed again on
            // every call and nothing is cached.
            ServiceMethod<Object> serviceMethod = new ServiceMethod<>(this, method);
            // Reflection passes a null args array for a method with no parameters; it becomes an
            // empty array so the call always holds an array.
            return serviceMethod.callAdapter.adapt(new ThrottledCall<>(serviceMethod, args != null ? args : new Object[0]));
        });
    }

    List<Interceptor> interceptors() {
        // Builder interceptors come first, in the order added, followed by the global ones
        // registered after this Retrofit was built. A fresh list is returned on each call.
        List<Interceptor> all = new ArrayList<>(interceptors);
        all.addAll(InterceptorHelper.since(globalMark));
        return all;
    }

    /** The first factory's adapter that takes the return type; a plain Call&lt;X&gt; is returned as it is. */
    CallAdapter<?> callAdapter(Type returnType, Annotation[] annotations) {
        // Factories are asked in the order they were added, and the first non-null adapter wins,
        // so an earlier factory shadows later ones for the same type.
        for (CallAdapter.Factory factory : callAdapterFactories) {
            CallAdapter<?> adapter = factory.get(returnType, annotations, this);
            if (adapter != null) {
                return adapter;
            }
        }
        // Fallback for Call<X>: responseType is taken from the first type argument, and adapt
        // returns the call unchanged. A raw Call with no type argument is not a ParameterizedType,
        // so it reaches the exception.
        if (CallAdapter.Factory.getRawType(returnType) == Call.class && returnType instanceof ParameterizedType) {
            Type responseType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Call<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public <R> Call<?> adapt(Call<R> call) {
                    return call;
                }
            };
        }
        throw new IllegalArgumentException("no call adapter for " + returnType);
    }

    /** String and ResponseBody are read as they are; any other type goes to the converter factories. */
    Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations) {
        // These types are checked by identity before any factory is asked, so no converter factory
        // can take over String or ResponseBody.
        if (type == String.class) {
            return ResponseBody::string;
        }
        if (type == ResponseBody.class) {
            // The body is returned unread, which is why ServiceMethod marks such calls as
            // streaming.
            return body -> body;
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("no converter for " + type);
    }

    public static class Builder {
        private String baseUrl;
        private HttpClient client;
        private Router.Factory routerFactory;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder client(HttpClient client) {
            this.client = client;
            return this;
        }

        /** Interceptors run in the order they are added, before the request goes out. */
        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        /** The router asked before each request goes to the network. */
        public Builder routerFactory(Router.Factory routerFactory) {
            this.routerFactory = routerFactory;
            return this;
        }

        public Retrofit build() {
            return new Retrofit(this);
        }
    }
}
