/*
 * add records the request in mPending and hands it to a worker, which reads the cache or calls
 * OkHttpStack and then parses. deliver posts the outcome to the main looper, where the request
 * leaves mPending and is dropped if it was cancelled. mPending exists only so cancelAll can reach
 * requests in flight, and all workers share mCache.
 */
package com.game.network;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests off the main thread through the stack and delivers each result, or its error, on
 * the main thread unless the request was cancelled. A GET that should cache is answered from
 * memory, by its full URL, after its first response.
 */
public class RequestQueue {
    private final OkHttpStack mStack;
    /**
     * At most four requests run at once; the rest wait in the executor's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> mPending = new HashSet<Request<?>>();
    /**
     * A concurrent map because workers read and write it at the same time; this class never
     * removes entries.
     */
    private final Map<String, byte[]> mCache = new ConcurrentHashMap<String, byte[]>();

    public RequestQueue(OkHttpStack stack) {
        mStack = stack;
    }

    public <T> Request<T> add(final Request<T> request) {
        synchronized (mPending) {
            mPending.add(request);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                VolleyError error = null;
                try {
                    boolean cacheable = request.getMethod() == Request.Method.GET && request.shouldCache();
                    // The key is the full url with the encoded query. The same url with other
                    // params, or the same params in another order, gets its own entry.
                    String key = cacheable ? Request.getUrlWithQueryString(request.getUrl(), request.getParams(), "UTF-8") : null;
                    byte[] data = cacheable ? mCache.get(key) : null;
                    // Two identical requests running together can both miss and both go to the
                    // network.
                    if (data == null) {
                        data = mStack.performRequest(request);
                        // Only bytes from a successful fetch are stored, because performRequest
                        // throws first on failure. A body that then fails to parse stays cached.
                        if (cacheable) {
                            mCache.put(key, data);
                        }
                    }
                    result = request.parseResponse(data);
                } catch (VolleyError e) {
                    error = e;
                } catch (Exception e) {
                    error = new VolleyError(e);
                }
                deliver(request, result, error);
            }
        });
        return request;
    }

    private <T> void deliver(final Request<T> request, final T result, final VolleyError error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mPending) {
                    // Removal comes before the cancel check so that cancelled requests also leave
                    // the set.
                    mPending.remove(request);
                }
                if (request.isCanceled()) {
                    return;
                }
                if (error != null) {
                    request.deliverError(error);
                } else {
                    request.deliverResponse(result);
                }
            }
        });
    }

    /**
     * Cancels every pending request whose tag equals the given one.
     */
    public void cancelAll(Object tag) {
        for (Request<?> request : pending()) {
            // A null tag cancels nothing; matching uses the given tag's equals.
            if (tag != null && tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    /**
     * Cancels every pending request.
     */
    public void cancelAll() {
        for (Request<?> request : pending()) {
            request.cancel();
        }
    }

    /**
     * The copy is taken under the lock, so callers can iterate and cancel without holding it.
     */
    private ArrayList<Request<?>> pending() {
        synchronized (mPending) {
            return new ArrayList<Request<?>>(mPending);
        }
    }
}
