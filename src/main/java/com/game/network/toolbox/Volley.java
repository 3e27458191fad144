/*
 * Factory for RequestQueue; the queue depends only on the stack passed in.
 */
package com.game.network.toolbox;

import android.content.Context;

import com.game.network.OkHttpStack;
import com.game.network.RequestQueue;

/**
 * Makes the request queue that HttpProxy sends through.
 */
public class Volley {

    public static RequestQueue newRequestQueue(Context context, OkHttpStack stack) {
        // The context is not used.
        return new RequestQueue(stack);
    }
}
