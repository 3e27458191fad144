/*
 * Sends HTTP GET and POST requests through one request queue, built on first use on an
 * OkHttp-backed stack, and loads images through the same queue. Each request method checks
 * connectivity and that the URL is a network URL, reports either problem to the caller's listener
 * or callback, and returns null. Otherwise it writes the optional sdk_ver marker and the device
 * fields from addCommonParam into the caller's params map. The API-host variants parse the
 * response string with GsonUtil into a class the caller gives, while the two URL variants hand the
 * response on without Gson parsing. Every queued request is tagged with its URL, which is what the
 * cancel methods match on.
 */
package com.game.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.game.network.toolbox.ImageLoader;
import com.game.network.toolbox.NormalJSONArrayRequest;
import com.game.network.toolbox.NormalJSONObjectRequest;
import com.game.network.toolbox.StringRequest;
import com.game.network.toolbox.Volley;
import com.game.sdk.GMSDK;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.GsonUtil;
import com.game.sdk.reconstract.utils.ULogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpProxy {
    private static final String TAG = HttpProxy.class.getName();

    /**
     * Shared by every request method and by displayImage; it stays null until getRequestQueue
     * first runs, which is why both cancel methods check for null and do nothing before anything
     * has been queued.
     */
    private static RequestQueue mRequestQueue;

    /**
     * Built once, on the first call, from the application context of the context stored in
     * Platform, so Platform must already hold a context when the first request or image load
     * happens.
     */
    private static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            //使用OkHttpStack
            mRequestQueue = Volley.newRequestQueue(Platform.getInstance().getContext().getApplicationContext(), new OkHttpStack(new OkHttpClient()));
        }
        return mRequestQueue;
    }

    /**
     * Cancels by the request's tag rather than by the request object; because the request methods
     * here set the tag to the URL, every queued request to that same URL is cancelled along with
     * it.
     */
    public static void cancelRequest(Request<?> request) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(request.getTag());
        }
    }

    public static void cancelAllRequest() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll();
        }
    }

    /**
     * Adds the device model and brand from android.os.Build and the result of GMSDK.getOaidss,
     * overwriting any existing keys with these names; that oaid value is an empty string when OAID
     * support is off and may be null before an id has arrived.
     */
    private static void addCommonParam(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("phone_model", Build.MODEL);
        params.put("phone_brand", Build.BRAND);
        params.put("oaid", GMSDK.getOaidss());
    }

    /**
     * Generic GET to any URL: the listener's generic type picks the request class in
     * getRequestByClazz, with String when there is no listener. A type other than String,
     * JSONObject or JSONArray yields no request, so null is returned and no listener method is
     * called. params must not be null, and cache is passed straight to setShouldCache.
     */
    public static <T> Request<?> get(Context context, String url, Map<String, String> params, boolean cache, final HttpListener<T> httpListener) {
        Request<?> request = null;
        if (disposeNoNetworkRequest(httpListener)) {
            return request;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            httpListener.onFail("url is error");
            return request;
        }
        // The sdk_ver marker and the common fields are written into the caller's own map, so the
        // caller sees these extra keys after the call returns.
        if (ConfigManager.getInstance().isHasWsy())
            params.put("sdk_ver", "wsy");
        addCommonParam(params);

        Class<?> clazz = String.class;
        if (httpListener != null) {
            clazz = httpListener.getGenericType();
        }
        // This string is built from the third-login host rather than url and is only logged; the
        // request itself is built from url and the params map.
        String endurl = getUrlWithQueryString(Config.getThirdLoginHost(), params, "UTF-8");
        Log.i("get:-->  ", endurl);
        // checkParams replaces null values with empty strings in the same map before it is handed
        // to the request.
        request = getRequestByClazz(clazz, url, checkParams(params), Request.Method.GET, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (httpListener != null) {
                    ULogUtil.d(TAG, "HttpResponse response :" + response.toString());
                    httpListener.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (httpListener != null) {
                    httpListener.onFail("network request failure : " + error.getLocalizedMessage());
                }
            }
        });

        // request is null only when the listener's type matched none of the three supported
        // classes; nothing is queued then.
        if (request != null) {
            request.setTag(url);
            request.setShouldCache(cache);
            getRequestQueue().add(request);
        }

        return request;
    }

    /**
     * @描述： get请求网络
     */
    public static Request<?> get(Map<String, String> params, final Class clazz, final HttpRequestCallback callback) {
        // The GET to the API host succeeds only when the body's status field is true. The whole
        // body is then parsed into clazz and passed to onResponse. A false status reports errortext
        // through onFail, and parse errors go to onError.
        StringRequest request = null;
        // Because connectivity is checked first, an offline device gets the network-error message
        // even when the configured API host is also not a valid network URL.
        if (disposeNoNetworkRequest(callback)) {
            return request;
        }
        // All three Gson-parsing variants send to Config.getApiHost; their callers cannot choose
        // the URL.
        String url = Config.getApiHost();
        if (!URLUtil.isNetworkUrl(url)) {
            callback.onFail("url is error");
            return request;
        }
        ULogUtil.d("HttpProxy", "http url:" + url);

        if (ConfigManager.getInstance().isHasWsy())
            params.put("sdk_ver", "wsy");
        addCommonParam(params);
        String endurl = getUrlWithQueryString(Config.getThirdLoginHost(), params, "UTF-8");
        Log.i("get:-->  ", endurl);
        request = new StringRequest(Request.Method.GET, url, checkParams(params),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        ULogUtil.d("HttpProxy", "http result:" + response);
                        try {
                            // The body is parsed twice, first into BaseResult for status and
                            // errortext and then, only on success, into clazz. For example, a body
                            // whose status is false reaches onFail with its errortext, and clazz
                            // is never parsed.
                            BaseResult baseResult = GsonUtil.parseJsonWithGson(response, BaseResult.class);
                            if (baseResult.status) {
                                Object data = GsonUtil.parseJsonWithGson(response, clazz);
                                if (callback != null) {
                                    callback.onResponse(data);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail(baseResult.errortext);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null)
                                callback.onError(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors go to onError, whereas the no-network and bad-URL cases use
                // onFail.
                callback.onError(error.getMessage());
            }
        });

        if (request != null) {
            request.setTag(url);
            // API responses are never cached, unlike the generic GET, where the caller chooses.
            request.setShouldCache(false);
            getRequestQueue().add(request);
        }
        return request;

    }

    /**
     * @描述： post请求网络
     */
    public static Request<?> post(Map<String, String> params, final Class clazz, final HttpRequestCallback callback) {
        // Unlike the GET variant, this skips the status check: any body that parses into clazz goes
        // to onResponse. params are sent as given, without the null-to-empty step of the GET
        // paths.
        StringRequest request = null;
        String url = Config.getApiHost();
        if (disposeNoNetworkRequest(callback)) {
            return request;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            callback.onFail("url is error");
            return request;
        }

        if (ConfigManager.getInstance().isHasWsy())
            params.put("sdk_ver", "wsy");
        addCommonParam(params);


        String endurl = getUrlWithQueryString(Config.getThirdLoginHost(), params, "UTF-8");
        Log.i("post:-->  ", endurl);
        request = new StringRequest(Request.Method.POST, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        ULogUtil.d("HttpProxy", "http result:" + response);
                        try {
                            // Parse failures and exceptions from the callback's onResponse both go
                            // to onError; unlike the GET variant, no stack trace is printed.
                            Object data = GsonUtil.parseJsonWithGson(response, clazz);
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        } catch (Exception e) {
                            if (callback != null)
                                callback.onError(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });

        if (request != null) {
            request.setTag(url);
            request.setShouldCache(false);
            getRequestQueue().add(request);
        }
        return request;

    }

    /**
     * @描述： post请求网络
     */
    public static Request<?> post(boolean noResponse, Map<String, String> params, final Class clazz, final HttpRequestCallback callback) {
        // Same flow as the three-argument post, except that the parsed object is delivered through
        // onSuccess rather than onResponse, so the overload called decides which callback method
        // receives the result.
        StringRequest request = null;
        String url = Config.getApiHost();
        if (disposeNoNetworkRequest(callback)) {
            return request;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            callback.onFail("url is error");
            return request;
        }

        if (ConfigManager.getInstance().isHasWsy())
            params.put("sdk_ver", "wsy");
        addCommonParam(params);
        String endurl = getUrlWithQueryString(Config.getThirdLoginHost(), params, "UTF-8");
        Log.i("post:-->  ", endurl);
        request = new StringRequest(Request.Method.POST, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        ULogUtil.d("HttpProxy", "http result:" + response);
                        try {
                            Object data = GsonUtil.parseJsonWithGson(response, clazz);
                            if (callback != null) {
                                callback.onSuccess(data);
                            }
                        } catch (Exception e) {
                            if (callback != null)
                                callback.onError(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });

        if (request != null) {
            request.setTag(url);
            request.setShouldCache(false);
            getRequestQueue().add(request);
        }
        return request;
    }

    /**
     * @描述： post请求网络
     */
    public static Request<?> post(String url, Map<String, String> params, final HttpRequestCallback callback) {
        // Posts to a caller-supplied URL and passes the raw response string to onSuccess with no
        // parsing, so the try block only catches exceptions thrown by the callback itself, which
        // then reach onError.
        StringRequest request = null;
        if (disposeNoNetworkRequest(callback)) {
            return request;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            callback.onFail("url is error");
            return request;
        }

        if (ConfigManager.getInstance().isHasWsy())
            params.put("sdk_ver", "wsy");
        addCommonParam(params);
        String endurl = getUrlWithQueryString(Config.getThirdLoginHost(), params, "UTF-8");
        Log.i("post:-->  ", endurl);
        request = new StringRequest(Request.Method.POST, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        ULogUtil.d("HttpProxy", "http result:" + response);
                        try {
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        } catch (Exception e) {
                            if (callback != null)
                                callback.onError(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });

        if (request != null) {
            request.setTag(url);
            request.setShouldCache(false);
            getRequestQueue().add(request);
        }
        return request;
    }


    public static String getUrlWithQueryString(String url, Map<String, String> mParams,
                                               String mParamsEncoding) {
        // A null encoding falls back to UTF-8 before delegating to Request's static helper of the
        // same name.
        if (mParamsEncoding == null) {
            mParamsEncoding = "UTF-8";
        }
        return Request.getUrlWithQueryString(url, mParams, mParamsEncoding);
    }

    /**
     * @描述：切换不同返回类型的请求
     */
    private static Request<?> getRequestByClazz(Class<?> clazz, String url, Map<String, String> params, int method, Response.Listener listener, Response.ErrorListener errorListener) {

        // Classes are compared by identity, so subclasses and any other type fall through and null
        // is returned; the three checks are mutually exclusive, so at most one assignment takes
        // effect.
        Request<?> request = null;
        if (clazz == String.class) {
            request = new StringRequest(method, url, params, listener, errorListener);
        }

        if (clazz == JSONObject.class) {
            request = new NormalJSONObjectRequest(method, url, params, listener, errorListener);
        }

        if (clazz == JSONArray.class) {
            request = new NormalJSONArrayRequest(method, url, params, listener, errorListener);
        }

        return request;
    }


    /**
     * @param httpListener
     * @描述：无网络时返回
     */
    private static <T> boolean disposeNoNetworkRequest(HttpListener<T> httpListener) {
        int netState;
        try {
            // A network type of 0 is treated as no connection.
            netState = GlobalUtil.getNetworkType(Platform.getInstance().getContext());
        } catch (Exception e) {
            // If the lookup throws, netState becomes 1 and the request proceeds as if online; the
            // HttpRequestCallback overload has no such catch, so the exception reaches its caller.
            netState = 1;
            e.printStackTrace();
        }
        if (netState == 0) {
            // This overload loads its message from the gm_network_error string resource through
            // Config.getStringByName, whereas the callback overload passes a fixed message.
            httpListener.onFail(Platform.getInstance().getContext().getResources().getString(Config.getStringByName("gm_network_error")));
            return true;
        }
        return false;
    }

    private static boolean disposeNoNetworkRequest(HttpRequestCallback callback) {
        int netState = GlobalUtil.getNetworkType(Platform.getInstance().getContext());
        if (netState == 0) {
            callback.onFail("网络异常，请检查您的网络设置");
            return true;
        }
        return false;
    }


    /***
     * @描述：检测请求参数，将空参数转化为"";
     * @param params
     * @return
     */
    private static Map<String, String> checkParams(Map<String, String> params) {
        // Values are replaced with params.put on keys that already exist, which for a HashMap
        // leaves the structure unchanged, so iterating the entry set meanwhile does not raise
        // ConcurrentModificationException. The map is changed in place and returned, and a null
        // map throws here.
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getValue() == null) {
                params.put(entry.getKey(), "");
            }
        }
        return params;
    }

    //请求图片
    public static void displayImage(String url, ImageView imageView) {
        //通过网络请求队列通过图片加载对象展示图片到ImageView
        ImageLoader imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                // Returning null here and discarding bitmaps in putBitmap leaves no in-memory
                // cache, and a fresh ImageLoader is built on every call, so each display goes
                // through the request queue.
                return null;
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
            }
        });
        //由图片加载对象加载图片
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, 0, 0);
        // Passes 0 for both image resource ids given to getImageListener.
        imageLoader.get(url, listener);
    }

}
