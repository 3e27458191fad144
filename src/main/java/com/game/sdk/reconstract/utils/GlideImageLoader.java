/*
 * Implements the chat's image-loader interface; the constructor keeps nothing from the context it
 * is given.
 */
package com.game.sdk.reconstract.utils;

import android.content.Context;

import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * The image loader handed to the customer-service chat.
 */
public class GlideImageLoader implements UnicornImageLoader {

    public GlideImageLoader(Context context) {
    }
}
