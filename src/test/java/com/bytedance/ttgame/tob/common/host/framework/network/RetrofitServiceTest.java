/*
 * Exercises IRetrofitService end to end against a local HttpServer on a free port. setUp starts
 * the server and obtains the service, each test builds a client for the base URL and makes calls,
 * and assertions read the request log the server keeps in seen. Calls run synchronously with
 * execute, asynchronously through await, or through LiveData via observe. Two latches let a test
 * hold the server inside a request and then release it, and tearDown always releases that latch
 * before stopping the server so no handler thread stays blocked.
 */
package com.bytedance.ttgame.tob.common.host.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import jaldalix.common.host.BaseManager;
import jaldalix.common.host.Call;
import jaldalix.common.host.Callback;
import jaldalix.common.host.Get;
import jaldalix.common.host.Header;
import jaldalix.common.host.QueryMap;
import jaldalix.common.host.RequestDelayConfig;
import jaldalix.common.host.RequestDelayManager;
import jaldalix.common.host.Response;
import jaldalix.common.host.ResponseBody;
import jaldalix.common.host.RouterRegistry;
import jaldalix.common.host.ServiceManager;

/** HTTP calls through IRetrofitService against a server on 127.0.0.1; the app is started from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitServiceTest {
    /**
     * Declares the same GET user endpoint twice, returning a Call or a LiveData of ApiResponse, so
     * both adapters can be checked against one server path.
     */
    public interface UserApi {
        @Get("user")
        Call<User> user(@QueryMap Map<String, String> query);

        @Get("user")
        LiveData<ApiResponse<User>> userLive(@QueryMap Map<String, String> query);
    }

    /**
     * Target of the JSON body {"name":"ann"} that the server returns for any path starting with
     * /user.
     */
    public static class User {
        String name;
    }

    private HttpServer server;
    private String base;
    /**
     * One line per request: method, URI, body, Content-Type and User-Agent, with " | " between the
     * last parts; copy-on-write because the server thread adds entries while the test thread reads
     * them.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * hangReached tells the test that a /hang request has arrived; hangRelease lets that handler
     * go on, and the handler waits for it at most 5 seconds.
     */
    private final CountDownLatch hangReached = new CountDownLatch(1);
    private final CountDownLatch hangRelease = new CountDownLatch(1);
    private IRetrofitService service;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, which is read back when base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Logged before any waiting, so a /hang request is already in seen while it is held.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body + " | "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " | "
                    + exchange.getRequestHeaders().getFirst("User-Agent"));
            if (path.equals("/hang")) {
                hangReached.countDown();
                try {
                    hangRelease.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            if (path.equals("/cached")) {
                exchange.getResponseHeaders().add("Cache-Control", "max-age=60");
            }
            // Status and body chosen by path: /fail gives 500 with "boom", /user paths give the
            // user JSON, and anything else echoes "ok " plus the request body, so a POST of a=1
            // gives "ok a=1" and a GET with no body gives "ok ".
            send(exchange, path.equals("/fail") ? 500 : 200,
                    path.equals("/fail") ? "boom" : path.startsWith("/user") ? "{\"name\":\"ann\"}" : "ok " + body);
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        service = ServiceManager.getService(IRetrofitService.class);
    }

    @After
    public void tearDown() {
        // Released before stopping, so a handler still waiting on /hang returns instead of holding
        // a thread for up to 5 seconds.
        hangRelease.countDown();
        server.stop(0);
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The exact byte count is sent as the content length, so the client reads a fixed-length
        // body.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Builds a TTHttpApi client on the Retrofit for the current server's base URL.
     */
    private TTHttpApi http() {
        return service.getRetrofit(base).create(TTHttpApi.class);
    }

    /** Enqueues the call and waits for its end: the Response, or the Throwable of onFailure. */
    private static <T> Object await(Call<T> call) throws InterruptedException {
        // Set on the callback thread and read after the latch opens, and the latch orders that
        // write before this read.
        AtomicReference<Object> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                result.set(response);
                done.countDown();
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                result.set(t);
                done.countDown();
            }
        });
        // Fails the test if neither callback arrives within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    /**
     * Observing makes the LiveData active so its request starts, then polls up to 500 times every
     * 10 ms (about 5 seconds), idling the main looper each time so posted values get delivered;
     * returns null if nothing arrived.
     */
    private static <T> T observe(LiveData<T> live) throws InterruptedException {
        live.observeForever(value -> { });
        for (int i = 0; i < 500 && live.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return live.getValue();
    }

    @Test
    public void typedGetSendsQueryAndUserAgent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // versionName comes from the manifest Robolectric loaded, the value the User-Agent must
        // carry.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;

        Response<User> response = service.getRetrofit(base).create(UserApi.class)
                .user(Collections.singletonMap("id", "7 a&b")).execute();

        assertEquals("ann", response.body().name);
        String request = seen.get(0);
        // The space and ampersand in "7 a&b" must be encoded, so the query arrives as id=7+a%26b
        // and is not split into two parameters.
        assertTrue(request, request.startsWith("GET /user?id=7+a%26b "));
        // package/version, the system's http.agent, then the SDK version
        assertTrue(request, request.contains("| " + app.getPackageName() + "/" + version + " "));
        // The User-Agent ends each log line, so endsWith checks its last part.
        assertTrue(request, request.endsWith("; 2.0.6.0"));
    }

    @Test
    public void formPostSendsFieldsAsForm() throws Exception {
        List<Header> headers = Collections.singletonList(new Header("X-Game", "1"));
        // A LinkedHashMap keeps a before b, so the order of the encoded body is fixed.
        Map<String, String> fields = new java.util.LinkedHashMap<>();
        fields.put("a", "1");
        fields.put("b", "x y");

        Response<String> response = http().doPost(base + "form", headers, fields).execute();

        // The server echoes the body after "ok ", which shows the space in "x y" was sent as +.
        assertEquals("ok a=1&b=x+y", response.body());
        assertTrue(seen.get(0), seen.get(0).startsWith("POST /form a=1&b=x+y | application/x-www-form-urlencoded"));
    }

    @Test
    public void liveDataPostsBodyOrError() throws Exception {
        ApiResponse<?> ok = observe(service.getRetrofit(base).create(UserApi.class)
                .userLive(Collections.singletonMap("id", "1")));
        assertTrue(ok.isSuccessful());
        assertEquals("ann", ((User) ok.body).name);

        // Nothing listens on a port just freed: the connection is refused.
        int port;
        // try-with-resources closes the socket before the call is made, leaving the port free.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ApiResponse<?> refused = observe(service.getRetrofit("http://127.0.0.1:" + port + "/")
                .create(UserApi.class).userLive(Collections.<String, String>emptyMap()));
        assertFalse(refused.isSuccessful());
        assertNull(refused.body);
        // The connection failure reaches the LiveData as an unsuccessful ApiResponse whose message
        // mentions the refusal, not as a null value.
        assertTrue(refused.errorMessage, refused.errorMessage.contains("refused"));
    }

    @Test
    public void httpErrorIsAResponseWithErrorBody() throws Exception {
        // A 500 is delivered to onResponse, not onFailure, so the cast to Response holds.
        Response<?> response = (Response<?>) await(http().get(true, base + "fail", null, null));

        assertEquals(500, response.code());
        // For an error status the body stays null and the text is only in errorBody.
        assertNull(response.body());
        assertEquals("boom", response.errorBody().string());
    }

    @Test
    public void cancelledCallFailsInFlight() throws Exception {
        // The /hang handler blocks until hangRelease opens or 5 seconds pass, keeping this call in
        // flight.
        Call<String> call = http().get(true, base + "hang", null, null);
        AtomicReference<Object> result = new AtomicReference<>();
        // await blocks, so it runs on its own thread while this thread waits for the server and
        // then cancels.
        Thread waiter = new Thread(() -> {
            try {
                result.set(await(call));
            } catch (InterruptedException ignored) {
            }
        });
        waiter.start();
        // Cancelling only after the server holds the request shows that cancel ends a call already
        // in flight, not one still queued.
        assertTrue(hangReached.await(5, TimeUnit.SECONDS));

        call.cancel();
        // Waits at most 5 seconds; the assertions below fail if the callback has not come by then.
        waiter.join(5000);

        assertTrue(call.isCanceled());
        assertTrue(String.valueOf(result.get()), result.get() instanceof IOException);
        // A cancelled call fails with an IOException whose message is exactly "Canceled".
        assertEquals("Canceled", ((IOException) result.get()).getMessage());
    }

    @Test
    public void routerAnswersBeforeTheNetwork() throws Exception {
        // The handler is registered for the prefix base plus routed and echoes the request path,
        // so a call to routed/a yields "routed /routed/a".
        RouterRegistry.register(base + "routed", request -> new Response<>(200, new ArrayList<>(),
                new ResponseBody("text/plain", ("routed " + request.getPath()).getBytes(StandardCharsets.UTF_8))));
        try {
            Response<String> response = http().get(true, base + "routed/a", null, null).execute();

            assertEquals("routed /routed/a", response.body());
            // The server logged nothing, so the router answered and no request went out.
            assertTrue(seen.isEmpty());
        } finally {
            // Unregistered in finally so later tests reach the real server.
            RouterRegistry.unregister(base + "routed");
        }
    }

    @Test
    public void throttledRequestWaits() throws Exception {
        // The SDK's start registered the throttler; this config turns it on for /slow.
        RequestDelayManager manager = BaseManager.getManager(RequestDelayManager.class);
        RequestDelayConfig config = new RequestDelayConfig();
        config.enabled = true;
        // delay_seconds 1 and the single path /slow, so only requests to /slow are held back.
        config.extras = new JSONObject("{\"delay_seconds\": 1, \"paths\": [\"/slow\"]}");
        manager.setConfig(config);
        try {
            long start = System.nanoTime();
            assertTrue(await(http().get(true, base + "fast", null, null)) instanceof Response);
            long fast = System.nanoTime() - start;
            assertTrue(await(http().get(true, base + "slow", null, null)) instanceof Response);
            // Measured from the end of the fast call, so each span covers exactly one call.
            long slow = System.nanoTime() - start - fast;

            // Thresholds are in nanoseconds: under 1 s for /fast and at least 1 s for /slow.
            assertTrue("fast " + fast / 1_000_000 + " ms", fast < 1_000_000_000L);
            assertTrue("slow " + slow / 1_000_000 + " ms", slow >= 1_000_000_000L);
        } finally {
            // An empty config turns the throttler off again so other tests are not delayed.
            manager.setConfig(new RequestDelayConfig());
        }
    }

    @Test
    public void cachedAnswerAndRegisteredInterceptorsRunOncePerCall() throws Exception {
        // Obtained before the interceptor is added, to check that an older instance also runs it.
        IRetrofit before = service.getRetrofit(base);
        List<String> userAgents = new CopyOnWriteArrayList<>();
        // The interceptor records every User-Agent header it sees and passes the request on
        // unchanged.
        service.addInterceptor(() -> chain -> {
            for (Header header : chain.request().getHeaders()) {
                if (header.getName().equals("User-Agent")) {
                    userAgents.add(header.getValue());
                }
            }
            return chain.proceed(chain.request());
        });
        // Clearing the cache makes the next getRetrofit build a new instance after the interceptor
        // was added.
        service.clearRetrofitCache();
        IRetrofit after = service.getRetrofit(base);

        // Built before the interceptor was added and after: each call meets it once, after the User-Agent.
        before.create(TTHttpApi.class).get(true, base + "a", null, null).execute();
        after.create(TTHttpApi.class).get(true, base + "b", null, null).execute();
        // One User-Agent per call: the older instance runs the interceptor too, and neither call
        // runs it twice.
        assertEquals(2, userAgents.size());
        // max-age=60: the second answer comes from the cache, ahead of the other interceptors.
        assertEquals("ok ", after.create(TTHttpApi.class).get(true, base + "cached", null, null).execute().body());
        assertEquals("ok ", after.create(TTHttpApi.class).get(true, base + "cached", null, null).execute().body());
        // The server logged a, b and the first /cached, 3 in all, so the repeated /cached call
        // sent no request.
        assertEquals(3, seen.size());
    }
}
