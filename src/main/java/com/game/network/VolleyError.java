/*
 * Checked failure handed to a request's error listener. OkHttpStack builds it from a status code,
 * and RequestQueue wraps other exceptions as its cause.
 */
package com.game.network;

/**
 * A request that failed: no connection, a status outside 2xx, or a body that doesn't parse.
 */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
