/*
 * Both callbacks run on the main thread through RequestQueue, and at most one of them fires per
 * request.
 */
package com.game.network;

/**
 * The listeners a request reports to.
 */
public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
