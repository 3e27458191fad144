/*
 * A request carries everything RequestQueue needs. The method and params go to OkHttpStack, and
 * the url plus params form the cache key. parseResponse runs on a worker thread and the deliver
 * methods run on the main thread. The tag and the canceled flag let cancelAll find and silence
 * requests still in flight.
 */
package com.game.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP call: its method, url, params and listeners. Subclasses turn the body into T.
 */
public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;
    private final String mUrl;
    private final Map<String, String> mParams;
    private final Response.Listener<T> mListener;
    private final Response.ErrorListener mErrorListener;
    private Object mTag;
    /**
     * Caching starts on, but RequestQueue honors it only for GET.
     */
    private boolean mShouldCache = true;
    /**
     * This is volatile because cancel may run on any thread while the main thread reads the flag
     * just before delivery.
     */
    private volatile boolean mCanceled;

    public Request(int method, String url, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        mMethod = method;
        mUrl = url;
        mParams = params;
        mListener = listener;
        mErrorListener = errorListener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public Request<?> setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return this;
    }

    public boolean shouldCache() {
        return mShouldCache;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Turns the response body into T; any exception is delivered to the error listener.
     */
    protected abstract T parseResponse(byte[] data) throws Exception;

    /**
     * RequestQueue calls this on the main thread; a null listener simply drops the result.
     */
    void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * Appends the params, encoded, as the query string; a null value is sent as "".
     */
    public static String getUrlWithQueryString(String url, Map<String, String> params, String encoding) {
        // Null or empty params return the url untouched, so no stray "?" is added.
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        try {
            // Pairs follow the map's iteration order, so a HashMap may not keep insertion order,
            // and that order becomes part of RequestQueue's cache key.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                query.append(URLEncoder.encode(entry.getKey(), encoding)).append('=').append(URLEncoder.encode(value, encoding));
            }
        } catch (UnsupportedEncodingException e) {
            // Only an unknown encoding name lands here, and it is rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
        if (!url.contains("?")) {
            return url + "?" + query;
        }
        return url.endsWith("?") || url.endsWith("&") ? url + query : url + "&" + query;
    }
}
