/*
 * Robolectric tests that drive HttpProxy against a MockWebServer bound to the settings' API host,
 * recording each callback in got. Each test queues canned responses and makes calls. It then runs
 * the main looper with awaitMain until the expected number of callbacks has arrived, because
 * RequestQueue delivers on the main thread. Together they fix each HttpProxy overload's behavior:
 * parse type, common query params, caching, which callback fires for status false, bad JSON or
 * HTTP 500, and cancellation.
 */
package com.game.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpProxyTest {
    /**
     * Robolectric's application, used as the context for HttpProxy.get.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Every listener shares this list and each callback appends one entry, so its size counts the
     * callbacks.
     */
    private final List<Object> got = new ArrayList<Object>();

    /** Serves the settings' API host on this machine. */
    public static MockWebServer serveApiHost(MockWebServer server) throws Exception {
        URI api = URI.create(Config.getApiHost());
        // Binding to api_host's host and port lets the HttpProxy overloads that take no url reach
        // this server.
        server.start(InetAddress.getByName(api.getHost()), api.getPort());
        return server;
    }

    /** Runs the main looper until done, for three seconds at most. */
    public static void awaitMain(BooleanSupplier done) throws InterruptedException {
        // 150 rounds of 20 ms give the three-second limit. On timeout it returns quietly and the
        // asserts that follow fail.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            // Runs the deliveries that RequestQueue posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws Exception {
        serveApiHost(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    private static Map<String, String> params(String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        return params;
    }

    /**
     * The type argument String makes HttpProxy deliver the raw body; failures are recorded as
     * their text.
     */
    private HttpListener<String> strings() {
        return new HttpListener<String>() {
            public void onSuccess(String response) {
                got.add(response);
            }

            public void onFail(String error) {
                got.add(error);
            }
        };
    }

    private HttpRequestCallback callback() {
        return new HttpRequestCallback() {
            public void onResponse(Object data) {
                got.add(data);
            }

            public void onSuccess(Object data) {
                // Records, through errortext, whether onSuccess got a raw string or a BaseResult.
                got.add("success:" + (data instanceof String ? data : ((BaseResult) data).errortext));
            }

            public void onFail(String errorText) {
                got.add("fail:" + errorText);
            }

            public void onError(String message) {
                got.add("error");
            }
        };
    }

    @Test
    public void getDeliversTheListenersTypeWithTheCommonParams() throws Exception {
        server.enqueue(new MockResponse().setBody("plain"));
        server.enqueue(new MockResponse().setBody("{\"a\":1}"));
        server.enqueue(new MockResponse().setBody("[1,2]"));
        // The space in "v 1" is expected as "v+1". The common params phone_model, phone_brand,
        // oaid and sdk_ver=wsy are checked below.
        HttpProxy.get(app, url("/s"), params("k", "v 1"), false, strings());
        RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
        // Each wait lets the previous call finish, so the three answers are recorded in call
        // order.
        awaitMain(() -> got.size() == 1);
        HttpProxy.get(app, url("/o"), params("k", "v"), false, new HttpListener<JSONObject>() {
            public void onSuccess(JSONObject response) {
                got.add(response.optInt("a"));
            }

            public void onFail(String error) {
                got.add(error);
            }
        });
        awaitMain(() -> got.size() == 2);
        HttpProxy.get(app, url("/a"), params("k", "v"), false, new HttpListener<JSONArray>() {
            public void onSuccess(JSONArray response) {
                got.add(response.length());
            }

            public void onFail(String error) {
                got.add(error);
            }
        });
        awaitMain(() -> got.size() == 3);
        assertEquals("[plain, 1, 2]", got.toString());
        String path = first.getPath();
        assertTrue(path, path.startsWith("/s?") && path.contains("k=v+1") && path.contains("phone_model=")
                && path.contains("phone_brand=") && path.contains("oaid=") && path.contains("sdk_ver=wsy"));
    }

    @Test
    public void cachedGetIsAnsweredFromMemoryTheSecondTime() throws Exception {
        server.enqueue(new MockResponse().setBody("once"));
        for (int i = 1; i <= 2; i++) {
            final int n = i;
            // shouldCache is true, so the second call must be answered without a server request.
            HttpProxy.get(app, url("/cached"), params("k", "v"), true, strings());
            awaitMain(() -> got.size() == n);
        }
        assertEquals("[once, once]", got.toString());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void badUrlAndNoNetworkAreReportedAsFailures() {
        // There is no awaitMain here because these failures must be reported during the call
        // itself, before any request leaves.
        HttpProxy.get(app, "ftp://example/x", params("k", "v"), false, strings());
        // Clears the active network so that the next two calls see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HttpProxy.get(app, url("/s"), params("k", "v"), false, strings());
        HttpProxy.post(url("/p"), params("k", "v"), callback());
        // Expected results: "url is error" for the ftp url, the no-network text for get, and the
        // same text through onFail for post.
        assertEquals("[url is error, 网络异常，请检查您的网络设置, fail:网络异常，请检查您的网络设置]", got.toString());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void apiGetChecksTheStatusField() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":true,\"errortext\":\"\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":false,\"errortext\":\"no such user\"}"));
        server.enqueue(new MockResponse().setBody("not json"));
        server.enqueue(new MockResponse().setResponseCode(500));
        for (int i = 1; i <= 4; i++) {
            final int n = i;
            // The overload without a url sends a GET to /api on the settings' host with the params
            // in the query, as the path check below shows.
            HttpProxy.get(params("method", "user.info"), BaseResult.class, callback());
            awaitMain(() -> got.size() == n);
        }
        // status true reaches onResponse with the parsed BaseResult.
        assertTrue(((BaseResult) got.get(0)).status);
        // status false reaches onFail with its errortext, while "not json" and the 500 both end in
        // onError.
        assertEquals("[fail:no such user, error, error]", got.subList(1, 4).toString());
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/api?") && request.getPath().contains("method=user.info"));
    }

    @Test
    public void postsSendAFormAndReportEachWayFailuresToo() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":false,\"errortext\":\"parsed\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":true,\"errortext\":\"parsed too\"}"));
        server.enqueue(new MockResponse().setBody("raw body"));
        // This overload passes the parsed result to onResponse even when status is false.
        HttpProxy.post(params("name", "张三"), BaseResult.class, callback());
        awaitMain(() -> got.size() == 1);
        // With true as the first argument, a status true answer goes to onSuccess.
        HttpProxy.post(true, params("name", "b"), BaseResult.class, callback());
        awaitMain(() -> got.size() == 2);
        // The url overload hands the raw body to onSuccess as a string.
        HttpProxy.post(url("/raw"), params("name", "c"), callback());
        awaitMain(() -> got.size() == 3);
        assertEquals("parsed", ((BaseResult) got.get(0)).errortext);
        assertEquals("[success:parsed too, success:raw body]", got.subList(1, 3).toString());
        for (int i = 0; i < 3; i++) {
            // One 500 for each of the three overloads, and each must end in onError.
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        HttpProxy.post(params("name", "d"), BaseResult.class, callback());
        HttpProxy.post(true, params("name", "e"), BaseResult.class, callback());
        HttpProxy.post(url("/raw"), params("name", "f"), callback());
        awaitMain(() -> got.size() == 6);
        assertEquals("[error, error, error]", got.subList(3, got.size()).toString());
        // The first recorded request is the first post. It is a form POST to /api whose UTF-8 name
        // is percent-encoded in the body.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/api", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("name=%E5%BC%A0%E4%B8%89"));
    }

    @Test
    public void cancelledRequestsDeliverNothing() throws Exception {
        for (int i = 0; i < 3; i++) {
            // The 200 ms body delay keeps the requests in flight while they are cancelled.
            server.enqueue(new MockResponse().setBody("late").setBodyDelay(200, TimeUnit.MILLISECONDS));
        }
        // HttpProxy.get returns the request, which cancelRequest cancels directly;
        // cancelAllRequest then covers the other two.
        HttpProxy.cancelRequest(HttpProxy.get(app, url("/one"), params("k", "v"), false, strings()));
        HttpProxy.get(app, url("/two"), params("k", "v"), false, strings());
        HttpProxy.get(app, url("/three"), params("k", "v"), false, strings());
        HttpProxy.cancelAllRequest();
        // All three still reach the server, because cancelling only suppresses delivery.
        awaitMain(() -> server.getRequestCount() == 3);
        // Gives the responses time to arrive and their deliveries time to be posted, then runs
        // them; none may record anything.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", got.toString());
    }

    @Test
    public void queryStringIsEncodedAndJoinedToTheUrl() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Empty params leave the url untouched, and a null encoding is expected to give the same
        // result as UTF-8 here.
        assertEquals("http://h/p", HttpProxy.getUrlWithQueryString("http://h/p", params, null));
        params.put("a", "1 2");
        params.put("b", null);
        params.put("c", "&=");
        // A space becomes "+", null becomes an empty value, and "&" and "=" are escaped so they
        // cannot split pairs.
        assertEquals("http://h/p?a=1+2&b=&c=%26%3D", HttpProxy.getUrlWithQueryString("http://h/p", params, null));
        // A url that already has a query gets the new pairs after "&".
        assertEquals("http://h/p?x=0&a=1+2&b=&c=%26%3D", HttpProxy.getUrlWithQueryString("http://h/p?x=0", params, "UTF-8"));
    }

    @Test
    public void displayImageAsFirstCallShowsTheServersImage() throws Exception {
        Field queue = HttpProxy.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        // Sets HttpProxy's static mRequestQueue to null, so displayImage starts with no queue.
        queue.set(null, null);
        // The bytes of a real PNG from the app's resources, so decoding succeeds.
        Buffer png = new Buffer().write(Files.readAllBytes(Paths.get("src/main/res/drawable/gm_icon.png")));
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(png));
        ImageView view = new ImageView(app);
        HttpProxy.displayImage(url("/icon.png"), view);
        awaitMain(() -> view.getDrawable() != null);
        assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
        // The image was fetched from the given path, with no query added.
        assertEquals("/icon.png", server.takeRequest().getPath());
    }
}
