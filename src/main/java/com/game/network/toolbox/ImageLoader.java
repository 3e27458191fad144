/*
 * get answers from the ImageCache synchronously when it can. Otherwise it reports null and queues
 * a GET whose parseResponse decodes the bytes; on the main thread the bitmap is stored before it
 * is passed on. The ImageListener doubles as the request's error listener, and getImageListener
 * adapts one to an ImageView.
 */
package com.game.network.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.game.network.Request;
import com.game.network.RequestQueue;
import com.game.network.Response;
import com.game.network.VolleyError;

/**
 * Loads images by URL: from the cache when it has them, else fetched and decoded through the
 * queue and put into the cache.
 */
public class ImageLoader {

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    /**
     * onResponse(null) means the image is still loading.
     */
    public interface ImageListener extends Response.ErrorListener {
        void onResponse(Bitmap bitmap);
    }

    private final RequestQueue mRequestQueue;
    private final ImageCache mCache;

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        mRequestQueue = queue;
        mCache = cache;
    }

    public void get(final String url, final ImageListener listener) {
        // Runs on the caller's thread; a hit needs no request and reports exactly once.
        Bitmap cached = mCache.getBitmap(url);
        if (cached != null) {
            listener.onResponse(cached);
            return;
        }
        // A miss reports null first, so a placeholder shows until the request ends.
        listener.onResponse(null);
        // With no params, the url is sent, and cached by RequestQueue, exactly as given.
        mRequestQueue.add(new Request<Bitmap>(Request.Method.GET, url, null, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // The bitmap is stored before the listener runs, so a get for this url made from
                // inside the listener already hits.
                mCache.putBitmap(url, bitmap);
                listener.onResponse(bitmap);
            }
        }, listener) {
            @Override
            protected Bitmap parseResponse(byte[] data) throws Exception {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // decodeByteArray returns null for bytes it cannot decode. The VolleyError thrown
                // here reaches onErrorResponse.
                if (bitmap == null) {
                    throw new VolleyError("not an image: " + url);
                }
                return bitmap;
            }
        });
    }

    /**
     * Shows defaultResId while loading and errorResId on failure, each only when not 0, and the
     * bitmap once it arrives.
     */
    public static ImageListener getImageListener(final ImageView view, final int defaultResId, final int errorResId) {
        return new ImageListener() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (defaultResId != 0) {
                    view.setImageResource(defaultResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorResId != 0) {
                    view.setImageResource(errorResId);
                }
            }
        };
    }
}
