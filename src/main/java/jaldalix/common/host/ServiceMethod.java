/*
 * Reads one service interface method for a single call. The constructor reads @Get, @Post and
 * @FormUrlEncoded and copies the client, router factory, executor and interceptors from Retrofit.
 * It then picks the call adapter and, from the adapter's response type, the body converter.
 * createRequest maps each argument by its parameter annotations into the URL, query, form, body,
 * headers, flag and tag. parseResponse turns a raw body into T.
 */
package jaldalix.common.host;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * One method of a service interface, read from its annotations: how to build its request from the
 * arguments, and how to convert the response body to what it returns.
 */
public class ServiceMethod<T> {
    final Executor executor;
    final boolean streaming;
    final int priority;
    final Collection<? extends Interceptor> interceptors;
    final HttpClient client;
    final Router.Factory routerFactory;
    final CallAdapter<?> callAdapter;
    private final Converter<ResponseBody, ?> converter;
    /**
     * Retrofit builds a new ServiceMethod for every invocation, so each call gets its own metrics
     * object.
     */
    private final RequestMetrics metrics = new RequestMetrics();
    private final String baseUrl;
    private final String httpMethod;
    private final String relativeUrl;
    private final boolean formEncoded;
    private final Annotation[][] parameterAnnotations;
    final Type responseType;

    ServiceMethod(Retrofit retrofit, Method method) {
        String httpMethod = null;
        String relativeUrl = null;
        boolean formEncoded = false;
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof Get) {
                httpMethod = "GET";
                relativeUrl = ((Get) annotation).value();
            } else if (annotation instanceof Post) {
                httpMethod = "POST";
                relativeUrl = ((Post) annotation).value();
            } else if (annotation instanceof FormUrlEncoded) {
                formEncoded = true;
            }
        }
        if (httpMethod == null) {
            throw new IllegalArgumentException("@Get or @Post missing on " + method);
        }
        this.httpMethod = httpMethod;
        this.relativeUrl = relativeUrl;
        this.formEncoded = formEncoded;
        this.parameterAnnotations = method.getParameterAnnotations();
        this.baseUrl = retrofit.baseUrl;
        this.client = retrofit.client;
        this.routerFactory = retrofit.routerFactory;
        this.executor = retrofit.executor;
        // A snapshot: global interceptors registered after this point are not seen by this call.
        this.interceptors = retrofit.interceptors();
        // No annotation gives a priority: every call has the default.
        this.priority = 0;
        // The adapter is picked before the converter because its response type decides which
        // converter is needed.
        this.callAdapter = retrofit.callAdapter(method.getGenericReturnType(), method.getAnnotations());
        this.responseType = callAdapter.responseType();
        // A raw ResponseBody is handed over unread, as a stream.
        this.streaming = responseType == ResponseBody.class;
        this.converter = retrofit.responseConverter(responseType, method.getAnnotations());
    }

    public RequestMetrics getMetrics() {
        return metrics;
    }

    /** The listener hears the response through ThrottledCall; the request does not keep it. */
    @SuppressWarnings("unchecked")
    Request createRequest(ResponseListener listener, Object[] args) throws IOException {
        String url = relativeUrl;
        List<Header> headers = new ArrayList<>();
        RequestBody body = null;
        Object tag = null;
        boolean needReturn = true;
        StringBuilder query = new StringBuilder();
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < parameterAnnotations.length; i++) {
            Object arg = args[i];
            for (Annotation annotation : parameterAnnotations[i]) {
                // Arguments without a recognised annotation are ignored, and several annotations
                // on one parameter each apply in turn.
                if (annotation instanceof Url) {
                    // @Url replaces the path from @Get or @Post and may be absolute, in which case
                    // the base URL is ignored.
                    url = (String) arg;
                } else if (annotation instanceof QueryMap) {
                    append(query, (Map<String, String>) arg, ((QueryMap) annotation).encoded());
                } else if (annotation instanceof FieldMap) {
                    append(form, (Map<String, String>) arg, false);
                } else if (annotation instanceof Body) {
                    body = (RequestBody) arg;
                } else if (annotation instanceof Headers && arg != null) {
                    headers.addAll((List<Header>) arg);
                } else if (annotation instanceof Flag) {
                    needReturn = (Boolean) arg;
                } else if (annotation instanceof Tag) {
                    tag = arg;
                }
            }
        }
        String fullUrl = new URL(baseUrl == null ? null : new URL(baseUrl), url).toString();
        if (query.length() > 0) {
            fullUrl += (fullUrl.contains("?") ? "&" : "?") + query;
        }
        if (formEncoded) {
            // A form-encoded method always replaces any @Body argument, and the body is empty when
            // no field was given.
            body = new RequestBody("application/x-www-form-urlencoded; charset=UTF-8", form.toString().getBytes("UTF-8"));
        }
        return new Request(httpMethod, fullUrl, headers, body, tag, needReturn, this);
    }

    private static void append(StringBuilder out, Map<String, String> params, boolean encoded)
            throws UnsupportedEncodingException {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value drops the whole pair, key included, so {a=1, b=null} gives 'a=1'. '&'
            // goes only before a later pair, including one after text an earlier map left in the
            // same builder.
            if (param.getValue() == null) {
                continue;
            }
            if (out.length() > 0) {
                out.append('&');
            }
            // URLEncoder does form encoding, so a space becomes '+' and '&' becomes '%26'; with
            // encoded true the text goes in as given.
            out.append(encoded ? param.getKey() : URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(encoded ? param.getValue() : URLEncoder.encode(param.getValue(), "UTF-8"));
        }
    }

    @SuppressWarnings("unchecked")
    T parseResponse(ResponseBody body) {
        try {
            return (T) converter.convert(body);
        } catch (IOException e) {
            // Read failures are rethrown unchecked, so parseResponse never throws IOException to
            // its caller.
            throw new RuntimeException("Unable to read the response body.", e);
        }
    }
}
